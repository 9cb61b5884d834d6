package com.ralberio.svtrack.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.ralberio.svtrack.R;
import com.ralberio.svtrack.adapter.PreviouseFuelAdapter;
import com.ralberio.svtrack.model.FuelPreviouse;

import java.util.ArrayList;

/**
 * Lists the previous fuel fills FuelActivity passes in the "FUELARRAYLIST" bundle entry.
 */
public class PreviouseFuelActivity extends AppCompatActivity {

    RecyclerView recyclerView_PFuel;
    PreviouseFuelAdapter adapter;
    ArrayList<FuelPreviouse> fuelLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previouse_fuel);
        getSupportActionBar().setTitle("Previous Fuel Fills");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fuelLists = (ArrayList<FuelPreviouse>) getIntent().getExtras().getSerializable("FUELARRAYLIST");
        recyclerView_PFuel = (RecyclerView) findViewById(R.id.recyclerView_PFuel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_PFuel.setLayoutManager(layoutManager);
        recyclerView_PFuel.setHasFixedSize(true);
        adapter = new PreviouseFuelAdapter(this, fuelLists);
        recyclerView_PFuel.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }
}
