/*
 * Runs a Bluetooth device picker that keeps two paired sets of state: pairedDevices with
 * pairedAdapter, and newDevices with newAdapter. In each pair the list index equals the adapter
 * position, so a tapped row maps straight to a BluetoothDev. onCreate fills the paired list from
 * the bonded set and starts discovery. The receiver adds unbonded devices as they are found and
 * resets the scan controls when discovery ends. select stops discovery and finishes with the
 * chosen device; onDestroy stops discovery and unregisters the receiver.
 */
package org.talrofen.btprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Set;

import org.talrofen.btprint.Model.BluetoothDev;

/**
 * Lists the paired Bluetooth devices and the ones found by a scan. Tapping one returns RESULT_OK
 * with the BluetoothDev under "selectedBT"; leaving returns RESULT_CANCELED.
 */
public class ActivityDeviceList extends ActivityBase {
    public static final String EXTRA_SELECTED_BT = "selectedBT";
    BluetoothAdapter btAdapter;
    ArrayList<BluetoothDev> pairedDevices = new ArrayList<>();
    ArrayList<BluetoothDev> newDevices = new ArrayList<>();
    ArrayAdapter<String> pairedAdapter, newAdapter;
    ProgressBar pbScan;
    Button bScan;
    /**
     * Lets onDestroy skip unregistering when onCreate finished early and never registered the
     * receiver.
     */
    boolean receiverRegistered = false;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are already in the paired list, so only unbonded ones go to the
                // new list.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    addDevice(newDevices, newAdapter, device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                pbScan.setVisibility(View.GONE);
                bScan.setEnabled(true);
                // newDevices is emptied at each scan start, so this reports a scan that found no
                // unbonded device.
                if (newDevices.isEmpty()) {
                    Toast.makeText(ActivityDeviceList.this, "Tidak ada perangkat baru ditemukan", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btprint_device_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Pilih printer");
        }
        // Set first so that any exit other than select, including back press, reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; finishing here skips
        // registration, so receiverRegistered stays false.
        if (btAdapter == null) {
            Toast.makeText(this, "Perangkat tidak mendukung bluetooth", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ListView lvPaired = findViewById(R.id.btPairedList);
        ListView lvNew = findViewById(R.id.btNewList);
        pbScan = findViewById(R.id.btScanProgress);
        bScan = findViewById(R.id.btScan);

        pairedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        newAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvPaired.setAdapter(pairedAdapter);
        lvNew.setAdapter(newAdapter);
        lvPaired.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(pairedDevices.get(position));
            }
        });
        lvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(newDevices.get(position));
            }
        });
        bScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before the first startScan so that no ACTION_FOUND from that scan is missed.
        registerReceiver(receiver, filter);
        receiverRegistered = true;

        Set<BluetoothDevice> bonded = btAdapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                addDevice(pairedDevices, pairedAdapter, device);
            }
        }
        startScan();
    }

    /**
     * Duplicates are matched by address, since discovery can report the same device several times;
     * adding to the list and the adapter together keeps their indexes aligned.
     */
    void addDevice(ArrayList<BluetoothDev> list, ArrayAdapter<String> adapter, BluetoothDevice device) {
        String addr = device.getAddress();
        for (BluetoothDev dev : list) {
            if (dev.getAddr().equals(addr)) {
                return;
            }
        }
        String name = device.getName();
        if (name == null) {
            // A device whose name is not known still gets a row, shown by its address under a
            // placeholder.
            name = "(Tanpa nama)";
        }
        list.add(new BluetoothDev(name, addr));
        adapter.add(name + "\n" + addr);
    }

    /**
     * A running discovery is cancelled before the lists are cleared, so the new scan starts from
     * empty. If startDiscovery returns false, e.g. with Bluetooth off, the controls go back to
     * idle at once.
     */
    void startScan() {
        if (btAdapter.isDiscovering()) {
            btAdapter.cancelDiscovery();
        }
        newDevices.clear();
        newAdapter.clear();
        if (btAdapter.startDiscovery()) {
            pbScan.setVisibility(View.VISIBLE);
            bScan.setEnabled(false);
        } else {
            pbScan.setVisibility(View.GONE);
            bScan.setEnabled(true);
        }
    }

    void select(BluetoothDev dev) {
        // Discovery is stopped before finishing because it goes on outside this activity and slows
        // a connection made next.
        btAdapter.cancelDiscovery();
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_BT, dev);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // btAdapter is null when onCreate finished early on a device without Bluetooth.
        if (btAdapter != null) {
            btAdapter.cancelDiscovery();
        }
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}
