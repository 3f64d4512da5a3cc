/*
 * Keeps the phone's local Realm store of BoT rows in step with device data. Every method is static
 * and works on a Realm supplied by the caller, and rows are matched by their "did" field.
 * putAllData reconciles the whole table against a full DeviceModel list: it deletes stored rows
 * whose did is absent from the list and upserts every listed device. putData and the update
 * methods change a single row, and the update methods silently skip a did that is not stored. The
 * methods that call beginTransaction directly must not run while the same Realm already has an
 * open transaction, because Realm rejects nested transactions.
 */
package com.galdelia.bot.database;

import android.content.Context;

import com.galdelia.bot.api.model.DeviceModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BoTDataHelper {

    /**
     * BoTの数を取得します。
     * @param realm Realmのインスタンス
     */
    public static long allCount(Realm realm) {
        // Loads every BoT row and returns the size of the results, widened to long.
        return realm.where(BoT.class).findAll().size();
    }


    /**
     * BoTを取得します。
     * @param realm Realmのインスタンス
     */
    public static BoT getBoT(Realm realm, String did) {
        // findFirst returns null when no row has this did, so callers must handle a missing
        // device.
        return realm.where(BoT.class)
                .equalTo("did", did)
                .findFirst();
    }


    /**
     * オーナーのBoTが存在するか
     *
     * @param context
     * @param realm Realmのインスタンス
     */
    public static boolean hasOwnerBoT(Context context, Realm realm) {
        // The context argument is not read; the answer depends only on the stored rows.
        RealmResults<BoT> results = realm.where(BoT.class).findAll();

        // An empty table skips the loop and yields false; the loop returns true at the first row
        // whose isOwner() is set.
        if(results != null && results.size() > 0) {
            for(BoT data: results) {
                if(data.isOwner()) return true;
            }
        }

        return false;
    }


    /**
     * 携帯電話内部DBの全デバイス情報を更新します。
     *
     * @param realm Realmのインスタンス
     * @param devices Botが入ったList(全てのBoT)
     */
    public static void putAllData(Realm realm, List<DeviceModel> devices) {
        // 引数のデバイス一覧が空の場合、ローカルDBを消す
        if (devices == null || devices.size() <= 0) {
            // A null or empty list is taken to mean no devices at all, so the whole local table is
            // wiped rather than reconciled.
            removeAll(realm);
            return;
        }

        // デバイス一覧とRealmDB内のデータで適合する did がない場合、DBから削除する
        // つまり、DB削除候補の did リスト が deleteCandidateDids
        List<String> deleteCandidateDids = new ArrayList<>();
        // Each stored row is compared with every device, so the cost is stored rows times devices.
        // Example: stored A, B and C against devices B, C and D gives the candidate list [A]; the
        // transaction below then deletes A, updates B and C, and inserts D.
        RealmResults<BoT> results = realm.where(BoT.class).findAll();
        if(results != null && results.size() > 0) {
            for (BoT data : results) {
                boolean existsId = false;
                for (DeviceModel device : devices) {
                    // Compares did strings by content; the flag stays true once any device
                    // matches.
                    if(device.getDid().equals(data.getDid())) existsId = true;
                }
                if(!existsId) deleteCandidateDids.add(data.getDid());
            }
        }

        List<BoT> botList = new ArrayList<>();
        for (DeviceModel device : devices) {
            // Converts with true here, whereas putData converts with false; the effect of that
            // flag lives in convertDeviceToBoT.
            botList.add(DeviceModel.convertDeviceToBoT(device, true));
        }

        // Both lists are copied into final locals so the transaction lambda can capture them.
        final List<BoT> boTs = new ArrayList<>(botList);
        final List<String> deleteIds = new ArrayList<>(deleteCandidateDids);
        // Deletions and upserts run in one transaction, so other readers see either the old table
        // or the fully reconciled one; if the lambda throws, executeTransaction cancels and
        // nothing is written.
        realm.executeTransaction(realm1 -> {
            for(String did : deleteIds) {
                BoT deleteData = realm1.where(BoT.class)
                        .equalTo("did", did)
                        .findFirst();

                // The null check covers a candidate row that is already gone by the time the
                // transaction runs.
                if(deleteData != null) deleteData.deleteFromRealm();
            }

            // copyToRealmOrUpdate inserts new rows and overwrites existing rows that share the
            // model's primary key.
            realm1.copyToRealmOrUpdate(boTs);
        });
    }


    /**
     * 携帯電話内の個別のデバイス情報を更新します。
     *
     * @param realm Realmのインスタンス
     * @param device Botの情報
     */
    public static void putData(Realm realm, DeviceModel device) {
        // A null device is ignored, and nothing is written.
        if(device == null) return;

        // The conversion happens before the transaction so the write block only performs the
        // upsert.
        BoT bot = DeviceModel.convertDeviceToBoT(device, false);

        // 更新処理
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts the row, or replaces every field of the stored row that has the same
                // primary key.
                realm.copyToRealmOrUpdate(bot);
            }
        });
    }


    /**
     * 全てのデータを削除します。
     *
     * @param realm Realmのインスタンス
     */
    public static void removeAll(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<BoT> boTs = realm.where(BoT.class).findAll();
                // Deletes every BoT row inside the same transaction that queried them.
                boTs.deleteAllFromRealm();
            }
        });
    }


    /**
     * 機内モードを有効にします。
     *
     * @param realm Realmのインスタンス
     */
    public static void setEnableFlightMode(Realm realm, String did) {
        // The row is looked up before the transaction; a missing did returns without opening one.
        BoT data = realm.where(BoT.class)
                .equalTo("did", did)
                .findFirst();

        if(data == null) return;

        // Managed Realm objects can only be modified between beginTransaction and
        // commitTransaction.
        realm.beginTransaction();
        data.setFlight_mode(true);
        realm.commitTransaction();
    }


    /**
     * アカウントの画像を更新します
     * このmethodは(botを写真追加/撤去する)
     *
     * @param realm Realmのインスタンス
     */
    public static void updateImage(Realm realm, String did, boolean isPhoto, int icon, String photo_file) {
        // Finds the row for this did, and does nothing if it is absent.
        BoT data = realm.where(BoT.class)
                .equalTo("did", did)
                .findFirst();

        if(data == null) return;

        // The photo flag, icon and photo file are written in one transaction so readers never see
        // them out of step.
        realm.beginTransaction();
        data.setPhoto(isPhoto);
        data.setIcon(icon);
        data.setPhotoFile(photo_file);
        realm.commitTransaction();
    }


    /**
     * BoTの場所を更新します
     *
     * @param realm Realmのインスタンス
     */
    public static void updateLocation(Realm realm, String did, double lat, double lng, long latestTime) {
        // Finds the row for this did, and does nothing if it is absent.
        BoT data = realm.where(BoT.class)
                .equalTo("did", did)
                .findFirst();

        if(data == null) return;

        // Latitude, longitude and timestamp are committed together so a position is never paired
        // with a stale time.
        realm.beginTransaction();
        data.setLat(lat);
        data.setLng(lng);
        data.setLatestTime(latestTime);
        realm.commitTransaction();
    }


    /**
     * BoTの名前を更新します
     *
     * @param realm Realmのインスタンス
     */
    public static void updateName(Realm realm, String did, String name) {
        // Finds the row for this did, and does nothing if it is absent.
        BoT data = realm.where(BoT.class)
                .equalTo("did", did)
                .findFirst();

        if(data == null) return;

        // Only the name changes; the other fields keep their stored values.
        realm.beginTransaction();
        data.setName(name);
        realm.commitTransaction();
    }
}
