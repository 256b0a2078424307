/*
 * Reads a region tree of provinces, cities and districts from a SQLite file that copyDb copies out
 * of the app assets to SdcardConfig.ADDRESS_DB_CACHE_FILE. Every query method first calls
 * awaitCopy to wait for that copy. It then opens the file, queries t_area, turns each row into an
 * AddressEnitity or a name, and closes the cursor and database. Rows link by parent_code:
 * top-level rows have parent_code 0, and a child's parent_code equals its parent's area_code.
 * getInstance hands out one shared instance, so every caller sees the same mCopyThread.
 */
package com.draratra.eshangle.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.data.enitity.AddressEnitity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressHelper
{
    /**
     * Created on first use by getInstance, which is synchronized so two threads calling it
     * together cannot each build an instance.
     */
    private static AddressHelper sAddressHelper;

    /** The copy started by copyDb; queries wait for it so they never open a partly written file. */
    private Thread mCopyThread;
    
    public synchronized static AddressHelper getInstance()
    {
        if (sAddressHelper == null)
        {
            sAddressHelper = new AddressHelper();
        }
        return sAddressHelper;
    }
    
    /**
     * Returns the top-level rows, those with parent_code 0, and an empty list if the database does
     * not report open. Reading columns 0, 1 and 2 relies on select * returning area_code,
     * area_name and parent_code in that order.
     */
    public List<AddressEnitity> getAllProv()
    {
        List<AddressEnitity> provs = new ArrayList<AddressEnitity>();
        // Blocks until a copy started by copyDb ends; if no copy was started it returns at once.
        awaitCopy();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        if (database.isOpen())
        {
            Cursor cursor = database.rawQuery("select * from t_area where parent_code=0",
                    null);
            while (cursor.moveToNext())
            {
                AddressEnitity enitity = new AddressEnitity();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);
                // Names containing any of these three substrings are left out of this list only;
                // getNameByCode and the other lookups still return such rows.
                if(area_name.contains("台湾")||area_name.contains("香港")||area_name.contains("澳门")) continue;
                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                provs.add(enitity);
            }
            cursor.close();
            database.close();
        }
        return provs;
    }
    
    /**
     * Looks a code up by area_code and returns every matching row, or an empty list for an unknown
     * code. String.valueOf turns a null code into the text "null" rather than binding null.
     */
    public List<AddressEnitity> getNameByCode(String Code)
    {
        List<AddressEnitity> citys = new ArrayList<AddressEnitity>();
        awaitCopy();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        if (database.isOpen())
        {
            Cursor cursor = database.rawQuery("select * from t_area where area_code= ?",
                    new String[]{String.valueOf(Code)});
            while (cursor.moveToNext())
            {
                AddressEnitity enitity = new AddressEnitity();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);

                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                citys.add(enitity);
            }
            cursor.close();
            database.close();
        }
        return citys;
    }
    
    /**
     * Returns the rows whose parent_code equals provCode. Passing "0" yields the same rows as
     * getAllProv but without its name filter.
     */
    public List<AddressEnitity> getCitys(String provCode)
    {
        List<AddressEnitity> citys = new ArrayList<AddressEnitity>();
        awaitCopy();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        if (database.isOpen())
        {
            Cursor cursor = database.rawQuery("select * from t_area where parent_code= ?",
                    new String[]{String.valueOf(provCode)});
            while (cursor.moveToNext())
            {
                AddressEnitity enitity = new AddressEnitity();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);

                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                citys.add(enitity);
            }
            cursor.close();
            database.close();
        }
        return citys;
    }
    
    /**
     * Runs the same query as getCitys one level down: a city code returns its districts, and
     * either method works at any level of the tree.
     */
    public List<AddressEnitity> getAreas(String cityCode)
    {
        List<AddressEnitity> areas = new ArrayList<AddressEnitity>();
        awaitCopy();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        if (database.isOpen())
        {
            Cursor cursor = database.rawQuery("select * from t_area where parent_code= ?",
                    new String[]{String.valueOf(cityCode)});
            while (cursor.moveToNext())
            {
                AddressEnitity enitity = new AddressEnitity();
                String area_code = cursor.getString(0);
                String area_name = cursor.getString(1);
                String parent_code = cursor.getString(2);

                enitity.setAreaCode(area_code);
                enitity.setAreaName(area_name);
                enitity.setParentCode(parent_code);
                areas.add(enitity);
            }
            cursor.close();
            database.close();
        }
        return areas;
    }
    
    /**
     * Looks up the three codes separately by area_code and appends each name found plus two
     * spaces, in province, city, district order. A code with no row adds nothing: names A, B, C
     * give "A  B  C  ", a missing district gives "A  B  ", and no matches give the empty string.
     */
    public String getAddress(String provCode,String cityCode,String areaCode)
    {
        StringBuilder address = new StringBuilder("");
        awaitCopy();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(SdcardConfig.ADDRESS_DB_CACHE_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        if (database.isOpen())
        {
            Cursor cursor1 = database.rawQuery("select * from t_area where area_code= ?",
                    new String[]{String.valueOf(provCode)});
            while (cursor1.moveToNext())
            {
                String area_name = cursor1.getString(1);
                address.append(area_name+"  ");
            }
            cursor1.close();

            Cursor cursor2 = database.rawQuery("select * from t_area where area_code= ?",
                    new String[]{String.valueOf(cityCode)});
            while (cursor2.moveToNext())
            {
                // 跳过"市辖区"和"县"这类占位的城市名
                if(cursor2.getString(1).equals("市辖区")||cursor2.getString(1).equals("县")) continue;
                String area_name = cursor2.getString(1);
                address.append(area_name+"  ");
            }
            cursor2.close();

            Cursor cursor3 = database.rawQuery("select * from t_area where area_code= ?",
                    new String[]{String.valueOf(areaCode)});
            while (cursor3.moveToNext())
            {
                String area_name = cursor3.getString(1);
                address.append(area_name+"  ");
            }
            cursor3.close();
            database.close();
        }
        return address.toString();
    }
    
    /**
     * Returns at once because the copy runs on a new thread; each query waits for it to end
     * before it opens the file. An existing file at the path is never overwritten, and any
     * failure is printed and the partly written file removed.
     */
    public void copyDb(final Context context){
        
        // Assigned before start, so a query called right after copyDb already finds a thread to
        // join.
        mCopyThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                
                File file = new File(SdcardConfig.ADDRESS_DB_CACHE_FILE);
                // Read before createNewFile so the catch deletes only a file this run created,
                // never one that was there already.
                boolean file_exists = file.exists();
                InputStream input_stream = null;
                FileOutputStream output_stream = null;
                try {
                    if(!file_exists) {

                        // If this fails, for example because the parent directory is missing, the
                        // exception skips the copy and the catch runs.
                        file.createNewFile();
                        
                        input_stream = context.getAssets().open("address.db");
                        output_stream = new FileOutputStream(file);
                        // Copies 512 bytes at a time until read returns -1 at end of stream. Only
                        // the count actually read is written, so the last short chunk is not
                        // padded.
                        byte[] buffer = new byte[512];                    
                        int readout_size = input_stream.read(buffer);
                        while(readout_size > 0) {
                            output_stream.write(buffer,0,readout_size);
                            readout_size = input_stream.read(buffer);
                        }
                        // Closed inside the try so an error while closing still reaches the catch
                        // and removes the file. The finally block closes whatever an earlier
                        // exception left open.
                        input_stream.close();
                        output_stream.close();

                        
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    if(!file_exists) file.delete();
                }
                finally {
                    try { if(input_stream != null) input_stream.close(); } catch(Exception ignored) {}
                    try { if(output_stream != null) output_stream.close(); } catch(Exception ignored) {}
                }
            }
        });
        mCopyThread.start();
    }

    /**
     * Reads mCopyThread once into a local so the null check and the join use the same thread. Once
     * the copy has ended, join returns at once, so later queries do not wait. An interrupt ends
     * the wait early and restores the interrupt flag, and the caller goes on to open the file.
     */
    private void awaitCopy()
    {
        Thread copy = mCopyThread;
        if (copy != null)
        {
            try
            {
                copy.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }
}
