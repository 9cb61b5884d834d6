/*
 * Screen that reuses the reports toolbar layout and, on creation, reads a list from the intent and
 * shows its size in a toast. The launching intent must carry a Bundle under "extra" that holds a
 * serializable ArrayList under "objects"; otherwise the reads in onCreate fail on null.
 */
package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberio.svtrack.R;

import java.util.ArrayList;

public class ReportsMapMitaliActivity extends AppCompatActivity {
    TextView headerText;
    LinearLayout layout_menu;
    TextView txtMap_HomeToolbar, txtList_HomeToolbar;
    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_mitali);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initialization();
        eventHandling();
        Bundle bundle=getIntent().getBundleExtra("extra");
        ArrayList objects= (ArrayList) bundle.getSerializable("objects");
        Toast.makeText(ReportsMapMitaliActivity.this, ""+objects.size(), Toast.LENGTH_LONG).show();
    }

    /**
     * Makes the back button and the list/map tab bar visible; it must run before eventHandling,
     * which attaches listeners to these same views.
     */
    private void initialization() {
        headerText = findViewById(R.id.headerText);
        layout_menu = findViewById(R.id.layout_menu);
        txtMap_HomeToolbar = findViewById(R.id.txtMap_HomeToolbar);
        txtList_HomeToolbar = findViewById(R.id.txtList_HomeToolbar);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        layout_menu.setVisibility(View.VISIBLE);
    }
    private void eventHandling() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Choosing the list tab closes this screen, the same as the back button.
        txtList_HomeToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
