/*
 * Saves and loads a list in the default MMKV store as one JSON string per element under keys
 * name0, name1 and so on, plus a count under name+"size". getArray reads back exactly as many
 * entries as that count says, so both methods must be given the same name.
 */
package com.soldalio.dtmb.testbluy.util;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MMKVUtils {
    public static <T> Boolean setArray(Context context, List<T> arr, String name ) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Clearing resets the count to 0 and deletes each old element key up to the previous
        // count.
        if (arr == null || arr.size() == 0 ){
            int size = mmkv.getInt(name+"size",0);
            mmkv.putInt(name+"size",0);
            for(int j=0; j < size; j++){
                if (mmkv.getString(name+ j, null) != null){
                    mmkv.remove(name+ j);
                }
            }
        }else{
            // Only the first element is dropped, and it is removed from the caller's list itself,
            // so a 21-item list is both stored and left as 20.
            if (arr.size()>20){
                arr.remove(0);
            }
            // Keys beyond the new count stay in the store; getArray ignores them because it stops
            // at the stored size.
            mmkv.putInt(name+"size",arr.size());
            for(int i=0; i < arr.size(); i++){
                mmkv.remove(name+i);
                mmkv.remove(new Gson().toJson(arr.get(i)));
                mmkv.putString(name+i, new Gson().toJson(arr.get(i)));
            }
        }
        return mmkv.commit();
    }

    public static <T> ArrayList<T> getArray(Context context,String name,T c ) {
        MMKV mmkv = MMKV.defaultMMKV();
        ArrayList<T> arr = new ArrayList<>();
        int size = mmkv.getInt(name+"size",0);
        for(int i=0; i < size; i++){
            String json = mmkv.getString(name+i, null);
            if (json != null){
                try {
                    // Each entry is parsed as the runtime class of c, so c must be a non-null
                    // sample of the element type; a parse failure or a null c is caught, printed,
                    // and that entry skipped.
                    T cache = (T) new Gson().fromJson(json, c.getClass());
                    arr.add(cache);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return arr;
    }
}
