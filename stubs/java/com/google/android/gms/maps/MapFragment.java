// Stand-in for Google Maps' MapFragment: the app only declares a field of it, so it adds nothing.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
}
