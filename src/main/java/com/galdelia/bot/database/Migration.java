/*
 * Upgrades an on-device Realm schema one version at a time to SCHEMA_VERSION. Each if-block
 * handles one starting version, changes the BoT or cart schema, and increments oldVersion so the
 * next block fires too. A store at version 9 therefore runs the blocks for 9 through 14 in that
 * order. Blocks only add, remove or create fields through the dynamic schema, so no row data is
 * rewritten.
 */
package com.galdelia.bot.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * RealmMigrationをインプルメンテーションして Realmの方変わったらここにアップするべき
 */
public class Migration implements RealmMigration {

    /**
     * The version a store reaches after the last block; a store at 14 runs that block and is then
     * current at 15.
     */
    public static int SCHEMA_VERSION = 15;

    /**
     * newVersion is not read; the chain simply runs until the last block.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Fields added to existing BoT rows take their type's default value: false, 0 or null.
        if(oldVersion == 0) {
            schema.get("BoT")
                    .addField("demo", boolean.class)
                    .addField("pay", int.class)
                    .addField("message", String.class)
                    .addField("delivery_no", String.class);
            // The increment is what lets the following block run; without it the chain would stop
            // here.
            oldVersion++;
        }

        if(oldVersion == 1) {
            schema.get("BoT")
                    .addField("acc", double.class);
            oldVersion++;
        }

        if(oldVersion == 2) {
            schema.get("BoT")
                    .addField("photoFile", String.class);
            oldVersion++;
        }

        if(oldVersion == 3) {
            schema.get("BoT")
                    .addField("bat_level", int.class);
            oldVersion++;
        }

        if(oldVersion == 4) {
            schema.get("BoT")
                    .addField("info", String.class);
            oldVersion++;
        }

        if(oldVersion == 5) {
            schema.get("BoT")
                    .addField("botid", String.class)
                    .addField("sleep", int.class)
                    .addField("flight_mode", boolean.class)
                    .addField("method", int.class);
            oldVersion++;
        }

        // removeField drops the column together with any data stored in it.
        if(oldVersion == 6) {
            schema.get("BoT")
                    .removeField("uid");
            oldVersion++;
        }

        if(oldVersion == 7) {
            schema.get("BoT")
                    .removeField("owner_uid");
            oldVersion++;
        }

        if(oldVersion == 8) {
            // Creates the cart class with product_id as its primary key, the key CartDataHelper
            // queries and passes to createObject.
            schema.create("ProductInCart")
                    .addField("product_id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("count", int.class)
                    .addField("name", String.class)
                    .addField("name2", String.class)
                    .addField("price", int.class)
                    .addField("tax", int.class)
                    .addField("postage", int.class);
            oldVersion++;
        }

        if(oldVersion == 9) {
            schema.get("BoT")
                    .addField("addr", String.class);
            oldVersion++;
        }

        if(oldVersion == 10) {
            schema.get("BoT")
                    .addField("suspended", boolean.class);
            oldVersion++;
        }

        if(oldVersion == 11) {
            schema.get("BoT")
                    .addField("sim_waiting", boolean.class);
            oldVersion++;
        }

        if(oldVersion == 12) {
            schema.get("BoT")
                    .addField("contract_plan_id", String.class)
                    .addField("plan_code", String.class)
                    .addField("plan_name", String.class)
                    .addField("_function", String.class);
            oldVersion++;
        }

        if(oldVersion == 13) {
            // The layout of this class is defined by LocalMessage.createSchema rather than in this
            // method.
            LocalMessage.createSchema(schema);
            oldVersion++;
        }

        // As the final step this block has no increment; a later schema change needs a new block
        // after it and a higher SCHEMA_VERSION.
        if (oldVersion == 14) {
            schema.get("BoT")
                    .addField("country_code", String.class);
        }

    }
}
