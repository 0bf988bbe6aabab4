/*
 * Exercises the app's database helper singletons against a real SQLite database under Robolectric.
 * Before and after every test, the cached helpers are closed and their static references cleared,
 * so the next getInstance call opens the database again. Each test writes rows through the helpers
 * the way a screen would, then reads them back with selectAll or selectOne and checks order,
 * counts and field values. The private builders at the end fill rows as the screens do. The
 * upgrade test first writes a database one schema version older with raw SQL, so the helpers'
 * first open goes through the upgrade path.
 */
package com.soldalio.dtmb.testbluy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.soldalio.dtmb.testbluy.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The database helpers as the screens call them, on a fresh SQLite database of the app each test.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {

    /** The helpers are process-wide singletons: close the database and forget them around each test. */
    @Before
    @After
    public void forgetDatabase() throws Exception {
        // Closing comes before the fields are cleared: once the references are nulled, nothing
        // would be left to close the open database.
        DaoManager.getInstance().closeDataBase();
        // Only these classes are reset; a helper missing from this list would carry its static
        // references into the next test.
        for (Class<?> c : Arrays.asList(DaoManager.class, ChangYong_DB.class, YuYue_DB.class, WatchHistory_DB.class,
                ShouCang_DB.class, Device_DB.class, DeviceSize_DB.class, Building_DB.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Primitive fields cannot hold null, and String fields are left alone;
                // DaoManager.DB_NAME is one of them, and the upgrade test reads it.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    // The receiver is null because every field set here is static.
                    f.set(null, null);
                }
            }
        }
    }

    /** As ChangYongActivity saves the edited list and the players read it back. */
    @Test
    public void favouriteChannelsAreReplacedAndReadBackInOrder() {
        saveChangYong("cctv5", "hebei1", "cctv1");
        assertEquals(Arrays.asList("cctv5", "hebei1", "cctv1"), changYongIds());
        // The second save must replace the first list, not add to it: three ids become exactly
        // these two, in this order.
        saveChangYong("cctv1", "cctv5");
        assertEquals(Arrays.asList("cctv1", "cctv5"), changYongIds());
    }

    /** As ScheduleLeft2Fragment reserves a programme and YuyueActivity lists and deletes. */
    @Test
    public void reservationsAreListedNewestFirstAndDeleted() {
        YuYue_DB.getInstance().insert(programme(new YuYueDB(), "CCTV-1", "新闻联播", "cctv1"));
        YuYue_DB.getInstance().insert(programme(new YuYueDB(), "河北卫视", "天气预报", "hebei1"));
        List<YuYueDB> all = YuYue_DB.getInstance().selectAll();
        assertEquals(2, all.size());
        // The row inserted second comes back first, so the list is newest first.
        assertEquals("河北卫视", all.get(0).getName());
        assertEquals("天气预报", all.get(0).getProgramName());
        // This value comes straight from programme, which builds the address from the channel id.
        assertEquals("http://live.example/hebei1.m3u8", all.get(0).getUrl_vod());
        assertEquals(7, all.get(0).getDrawableIndex());
        assertEquals("cctv1", YuYue_DB.getInstance().selectOne("cctv1").getIndexid());
        // Deleting the newest row by its entity leaves only the first reservation.
        YuYue_DB.getInstance().deleteOne(all.get(0));
        assertEquals("cctv1", YuYue_DB.getInstance().selectAll().get(0).getIndexid());
        assertEquals(1, YuYue_DB.getInstance().selectAll().size());
    }

    /** A list of reservations: an item without a channel id is skipped, the others are stored. */
    @Test
    public void reservationListSkipsAnItemWithoutAChannelId() {
        YuYue_DB.getInstance().insert(Arrays.asList(programme(new YuYueDB(), "CCTV-1", "新闻联播", null),
                programme(new YuYueDB(), "河北卫视", "天气预报", "hebei1")));
        List<YuYueDB> all = YuYue_DB.getInstance().selectAll();
        assertEquals(1, all.size());
        assertEquals("hebei1", all.get(0).getIndexid());
    }

    /** As ScheduleLeft2Fragment records a channel watched and WatchHistoryActivity lists and deletes. */
    @Test
    public void watchHistoryIsListedNewestFirstAndDeleted() {
        WatchHistory_DB.getInstance().insert(programme(new WatchHistory(), "CCTV-1", "新闻联播", "cctv1"));
        WatchHistory_DB.getInstance().insert(programme(new WatchHistory(), "CCTV-5", "足球之夜", "cctv5"));
        List<WatchHistory> all = WatchHistory_DB.getInstance().selectAll();
        // cctv5 was inserted last, so it is listed first.
        assertEquals(Arrays.asList("cctv5", "cctv1"), Arrays.asList(all.get(0).getIndexid(), all.get(1).getIndexid()));
        assertEquals("足球之夜", all.get(0).getProgramName());
        // Index 1 is the older row, cctv1, so CCTV-5 is the only row left.
        WatchHistory_DB.getInstance().deleteOne(all.get(1));
        List<WatchHistory> left = WatchHistory_DB.getInstance().selectAll();
        assertEquals(1, left.size());
        assertEquals("CCTV-5", left.get(0).getName());
    }

    /** As ScheduleLeft2Fragment's star: favour, find on the next visit, unfavour. */
    @Test
    public void favouriteIsFoundByChannelAndDeleted() {
        ShouCang shouCang = programme(new ShouCang(), "CCTV-1", "新闻联播", "cctv1");
        ShouCang_DB.getInstance().insert(shouCang);
        ShouCang found = ShouCang_DB.getInstance().selectOne("cctv1");
        assertEquals("新闻联播", found.getProgramName());
        assertEquals(1, ShouCang_DB.getInstance().selectAll().size());
        ShouCang_DB.getInstance().deleteOne(ShouCang_DB.getInstance().selectOne("cctv1"));
        assertNull(ShouCang_DB.getInstance().selectOne("cctv1"));
        assertTrue(ShouCang_DB.getInstance().selectAll().isEmpty());
    }

    /** The star stores the same entity again after each toggle: it must stay one row, or selectOne fails. */
    @Test
    public void favouringTheSameEntityAgainKeepsOneRow() {
        ShouCang shouCang = programme(new ShouCang(), "CCTV-1", "新闻联播", "cctv1");
        // The same object is inserted twice; the row count at the end must still be one.
        ShouCang_DB.getInstance().insert(shouCang);
        ShouCang_DB.getInstance().insert(shouCang);
        // A delete followed by an insert of the same entity must store it again, not lose it.
        ShouCang_DB.getInstance().deleteOne(ShouCang_DB.getInstance().selectOne("cctv1"));
        ShouCang_DB.getInstance().insert(shouCang);
        assertEquals(1, ShouCang_DB.getInstance().selectAll().size());
        assertNotNull(ShouCang_DB.getInstance().selectOne("cctv1"));
    }

    /** As DoorUtils counts a door opened: the count grows, the list is most used first, known devices only. */
    @Test
    public void deviceUsageCountsGrowAndListMostUsedFirst() {
        Device_DB.getInstance().insert(new ArrayList<>(Arrays.asList(
                new device("door-a", "1 楼", 1, null, "door", null), new device("door-b", "2 楼", 1, null, "door", null))));
        // "gone" has no matching device row, and the last entry has a null serial; selectAll is
        // expected to leave both out, so only two rows come back.
        DeviceSize_DB.getInstance().insert(new ArrayList<>(Arrays.asList(new deviceSize("door-a", "1 楼", 1, "door", null, null),
                new deviceSize("door-b", "2 楼", 1, "door", null, null), new deviceSize("gone", "", 0, "door", 9, null),
                new deviceSize(null, "", 0, "door", null, null))));
        useDoor("door-b");
        // After one use of door-b, its stored count is expected to be 0.
        assertEquals(Integer.valueOf(0), DeviceSize_DB.getInstance().selectOne("door-b").getSize());
        useDoor("door-b");
        useDoor("door-a");
        // door-b has been used twice (count 1) and door-a once (count 0), so door-b sorts first.
        List<deviceSize> sizes = DeviceSize_DB.getInstance().selectAll();
        assertEquals(2, sizes.size());
        assertEquals("door-b", sizes.get(0).getDeviceSerialNo());
        assertEquals(Integer.valueOf(1), sizes.get(0).getSize());
        assertEquals(Integer.valueOf(0), sizes.get(1).getSize());
        // select on the devices is expected to follow the same usage order and return door-b.
        assertEquals("door-b", Device_DB.getInstance().select().getDeviceSerialNo());
    }

    /** As the buildings list checks one: each building is still found by its own id. */
    @Test
    public void buildingIsFoundByItsIdWhicheverIsChecked() {
        Building_DB.getInstance().insert(Arrays.asList(new building(1L, 1, "p1", "1", "1", "101", "1 号楼", "u1", false, null),
                new building(2L, 1, "p1", "2", "1", "201", "2 号楼", "u2", false, null)));
        // Checking building 1 must not change how other buildings are found: selectOne(2) still
        // returns building 2.
        Building_DB.getInstance().updateCheck(1);
        assertEquals("1 号楼", Building_DB.getInstance().selectIsCheck().getBuilding_name());
        assertEquals("2 号楼", Building_DB.getInstance().selectOne(2).getBuilding_name());
    }

    /** After closeDataBase the next call opens the database again, through the session and through the helpers. */
    @Test
    public void theDatabaseOpensAgainAfterItIsClosed() {
        saveChangYong("cctv5");
        // After an explicit close, the session and the helper must both reopen the database on
        // their next call.
        DaoManager.getInstance().closeDataBase();
        assertEquals(1, DaoManager.getInstance().getDaoSession().getChangYongDao().count());
        assertEquals(Arrays.asList("cctv5"), changYongIds());
    }

    /** An older database: the tables MySQLiteOpenHelper names keep their rows, new columns filled. */
    @Test
    public void schemaUpgradeKeepsTheRowsOfTheListedTables() {
        // The raw database is opened at the path DaoManager uses, before any helper runs, so this
        // is the file the helpers will open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                MyApplication.getApplication().getDatabasePath(DaoManager.DB_NAME), null);
        old.execSQL("CREATE TABLE \"CHANG_YONG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CHANNEL_ID\" TEXT)");
        // The ids 4 and 9 leave a gap; the rows must survive the upgrade and still read back in
        // the order cctv5, cctv1.
        old.execSQL("INSERT INTO CHANG_YONG (_id, CHANNEL_ID) VALUES (4, 'cctv5'), (9, 'cctv1')");
        // This older table has no URL_VOD column; after the upgrade the kept row is expected to
        // read null for it.
        old.execSQL("CREATE TABLE \"YU_YUE_DB\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DRAWABLE_INDEX\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT,\"PROGRAM_NAME\" TEXT,\"DATE\" TEXT,\"INDEXID\" TEXT)");
        old.execSQL("INSERT INTO YU_YUE_DB (DRAWABLE_INDEX, NAME, PROGRAM_NAME, DATE, INDEXID) VALUES (3, 'CCTV-1', '新闻联播', '1', 'cctv1')");
        old.execSQL("CREATE TABLE \"SHOU_CANG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"INDEXID\" TEXT)");
        old.execSQL("INSERT INTO SHOU_CANG (INDEXID) VALUES ('cctv1')");
        // The version is set one below DaoMaster.SCHEMA_VERSION, so the next open by the helpers
        // runs the upgrade.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // The raw connection is closed so that the helpers open the file through their own open
        // helper.
        old.close();

        assertEquals(Arrays.asList("cctv5", "cctv1"), changYongIds());
        YuYueDB kept = YuYue_DB.getInstance().selectOne("cctv1");
        assertEquals("新闻联播", kept.getProgramName());
        assertEquals(3, kept.getDrawableIndex());
        assertNull(kept.getUrl_vod());
        // A row inserted after the upgrade must go after the kept rows.
        ChangYong_DB.getInstance().insert2(changYong("hebei1"));
        assertEquals(Arrays.asList("cctv5", "cctv1", "hebei1"), changYongIds());
        // The old file never had this table; after the upgrade it must exist and be empty.
        assertTrue(WatchHistory_DB.getInstance().selectAll().isEmpty());
        // SHOU_CANG held only an INDEXID column, yet its row must still be found by channel id.
        assertEquals("cctv1", ShouCang_DB.getInstance().selectOne("cctv1").getIndexid());
    }

    private static void saveChangYong(String... channelIds) {
        // Clearing the table first makes each call a full replacement, as saving the edited list
        // is.
        ChangYong_DB.getInstance().deleteAll();
        for (String channelId : channelIds) {
            ChangYong_DB.getInstance().insert2(changYong(channelId));
        }
    }

    /**
     * Only the channel id is set; nothing else is needed to save or compare these rows.
     */
    private static ChangYong changYong(String channelId) {
        ChangYong changYong = new ChangYong();
        changYong.setChannelId(channelId);
        return changYong;
    }

    private static List<String> changYongIds() {
        List<String> ids = new ArrayList<>();
        // Ids are collected in the order selectAll returns the rows, so the order assertions test
        // the helper's ordering.
        for (ChangYong c : ChangYong_DB.getInstance().selectAll()) {
            ids.add(c.getChannelId());
        }
        return ids;
    }

    private static void useDoor(String serialNo) {
        // The stored row is read first and handed back to updateSize, which is how one use of a
        // door is counted.
        DeviceSize_DB.getInstance().updateSize(DeviceSize_DB.getInstance().selectOne(serialNo));
    }

    /** Rows filled the way the screens fill them. */
    private static YuYueDB programme(YuYueDB row, String channelName, String programName, String channelId) {
        row.setName(channelName);
        row.setProgramName(programName);
        row.setIndexid(channelId);
        row.setUrl_vod("http://live.example/" + channelId + ".m3u8");
        // The tests expect 7 back unless the row came from the old database, as in the upgrade
        // test.
        row.setDrawableIndex(7);
        // The timestamp is in milliseconds and is stored as a string.
        row.setDate(String.valueOf(System.currentTimeMillis()));
        row.setIsChecked(false);
        return row;
    }

    /**
     * These overloads have the same body because the three entity types share setter names but not
     * a common type.
     */
    private static WatchHistory programme(WatchHistory row, String channelName, String programName, String channelId) {
        row.setName(channelName);
        row.setProgramName(programName);
        row.setIndexid(channelId);
        row.setUrl_vod("http://live.example/" + channelId + ".m3u8");
        row.setDrawableIndex(7);
        row.setDate(String.valueOf(System.currentTimeMillis()));
        row.setIsChecked(false);
        return row;
    }

    private static ShouCang programme(ShouCang row, String channelName, String programName, String channelId) {
        row.setName(channelName);
        row.setProgramName(programName);
        row.setIndexid(channelId);
        row.setUrl_vod("http://live.example/" + channelId + ".m3u8");
        row.setDrawableIndex(7);
        row.setDate(String.valueOf(System.currentTimeMillis()));
        row.setIsChecked(false);
        return row;
    }
}
