/*
 * Stand-in for the settings store of the maker's ad library, which is not published: keeps
 * string values by key in the phone's record store, so they last from one run to the next.
 */
package com.sm.adslib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Configuration {

    private static final String STORE_NAME = "Configuration";

    /** Returns the value stored under key (null is a key too), or "" when there is none. */
    public static synchronized String Get(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                int id = find(store, key);
                if (id < 0) {
                    return "";
                }
                DataInputStream in = read(store.getRecord(id));
                in.readBoolean();
                in.readUTF();
                return in.readUTF();
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Stores value under key (null is a key too), replacing what was there. */
    public static synchronized void Set(String key, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(key == null);
            out.writeUTF(key == null ? "" : key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                int id = find(store, key);
                if (id < 0) {
                    store.addRecord(record, 0, record.length);
                } else {
                    store.setRecord(id, record, 0, record.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns the id of the record that holds key, or -1. */
    private static int find(RecordStore store, String key) throws RecordStoreException, IOException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = read(store.getRecord(id));
                boolean nullKey = in.readBoolean();
                String storedKey = in.readUTF();
                if (key == null ? nullKey : !nullKey && key.equals(storedKey)) {
                    return id;
                }
            }
        } finally {
            records.destroy();
        }
        return -1;
    }

    /** Opens a record for reading: whether the key is null, the key, the value. */
    private static DataInputStream read(byte[] record) {
        return new DataInputStream(new ByteArrayInputStream(record));
    }
}
