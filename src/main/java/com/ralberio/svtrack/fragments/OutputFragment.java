package com.ralberio.svtrack.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberio.svtrack.R;

public class OutputFragment extends Fragment {

    TextView output;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.output_fragment, container, false);
        // Setup handles to get all data later
        output = (TextView) view.findViewById(R.id.word);

        return view;
    }

    // Reads an input string and outputs it to the screen
    public void display(String input) {
        output.setText(input);
    }

}
