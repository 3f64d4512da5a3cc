/*
 * Manages the shopping cart kept in Realm as ProductInCart rows keyed by product_id. Each row
 * holds a quantity plus the name, price, tax and postage supplied when that quantity is set. The
 * list, existence check and JSON export see only rows with a positive count, while getCount
 * returns whatever count is stored. setCountWithInfo creates or overwrites one row, and
 * removeMissingProductsIfNeeded prunes rows against a fresh product list, clearing the whole cart
 * when that list is null or empty.
 */
package com.galdelia.bot.database;

import android.text.TextUtils;

import com.galdelia.bot.api.model.ProductModel;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartDataHelper {

    /**
     * カート内で数量が1以上の商品を商品ID順に取得します。
     *
     * @param realm Realmのインスタンス
     */
    public static List<ProductInCart> getAllProductInCart(Realm realm) {
        // Rows with a count of 0 or less are left out, and the rest are sorted by product_id as
        // strings, so "10" comes before "9".
        RealmResults<ProductInCart> results = realm.where(ProductInCart.class)
                .greaterThan("count", 0)
                .sort("product_id")
                .findAll();
        if(results != null && results.size() > 0) {
            // copyFromRealm returns detached copies, which stay usable after the Realm closes and
            // do not write changes back.
            return realm.copyFromRealm(results);
        }
        // Returns an empty list rather than null when nothing is in the cart.
        return new ArrayList<>();
    }


    /**
     * カート内の商品の数を取得します。
     *
     * @param realm Realmのインスタンス
     * @param productId 商品のID
     */
    public static int getCount(Realm realm, String productId) {
        // A product with no row reads as a count of 0.
        ProductInCart data = getProductInCart(realm, productId);
        if(data == null) return 0;
        return data.getCount();
    }


    /**
     * カートにある商品IDとカウントをJSON文字列に変換します。
     *
     * @param realm Realmのインスタンス
     */
    public static String getJsonAllProductInCart(Realm realm) {
        List<ProductInCart> products = getAllProductInCart(realm);
        // With no positive-count rows the result is null, not an empty JSON array.
        if(products == null || products.size() <= 0) return null;

        List<String> indexList;
        List<List<String>> result = new ArrayList<>();
        for(ProductInCart product : products) {
            // Each product becomes a two-string pair of id and count. Example: rows (A1, 2) and
            // (B7, 1) serialize as [["A1","2"],["B7","1"]], with the counts written as strings.
            indexList = new ArrayList<>(Arrays.asList(
                    product.getProduct_id(),
                    String.valueOf(product.getCount()))
            );
            result.add(indexList);
        }

        return new Gson().toJson(result);
    }


    /**
     * 指定したIDの商品を取得します。
     *
     * @param realm Realmのインスタンス
     */
    public static ProductInCart getProductInCart(Realm realm, String productId) {
        // findFirst returns null when the product has never been put in the cart.
        return realm.where(ProductInCart.class)
                .equalTo("product_id", productId)
                .findFirst();
    }


    /**
     * 商品のリストに有効な商品として含まれている場合は、trueの値を返します。
     *
     * @param products 商品のList
     * @param productId 商品のID
     */
    private static boolean isEnableInProductList(List<ProductModel> products, String productId) {
        // A null or empty id never counts as enabled.
        if (TextUtils.isEmpty(productId)) return false;

        for(ProductModel product : products) {
            // Products without an id are skipped so the equals call below has a receiver.
            if (product.getId() == null) continue;

            // A product counts as enabled only when its id matches and its btn_str is null or
            // empty.
            if (product.getId().equals(productId) && TextUtils.isEmpty(product.getBtn_str()))
                return true;
        }

        return false;
    }


    /**
     * カートにアイテムがある場合は、trueの値を返します。
     *
     * @param realm Realmのインスタンス
     */
    public static boolean isExistProductInCart(Realm realm) {
        // Counts matching rows in the query without loading them as objects.
        long count = realm.where(ProductInCart.class)
                .greaterThan("count", 0)
                .count();

        return count > 0;
    }


    /**
     * 全ての商品を削除します。
     *
     * @param realm Realmのインスタンス
     */
    public static void removeAll(Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<ProductInCart> products = realm.where(ProductInCart.class).findAll();
                products.deleteAllFromRealm();
            }
        });
    }


    /**
     * 商品リストに有効な商品として無いものをカートから削除します。
     *
     * @param realm Realmのインスタンス
     */
    public static void removeMissingProductsIfNeeded(Realm realm, List<ProductModel> products) {
        // A null or empty product list clears the whole cart.
        if (products == null || products.size() <= 0) {
            removeAll(realm);
            return;
        }

        RealmResults<ProductInCart> results = realm.where(ProductInCart.class).findAll();
        // With no cart rows there is nothing to prune, so no transaction is opened.
        if (results == null || results.size() <= 0) return; // 何もDBにない場合

        // All deletions share one transaction. Example: the cart holds P1 and P2, and the list has
        // P1 with an empty btn_str and P2 with a button label, so only P2 is deleted.
        realm.beginTransaction();
        for (ProductInCart result : results) {
            if (!isEnableInProductList(products, result.getProduct_id())) {
                result.deleteFromRealm();
            }
        }
        realm.commitTransaction();
    }


    /**
     * 商品ごとの合計数量を設定します。
     *
     * @param realm Realmのインスタンス
     * @param productId 商品のID
     * @param count 商品ごとの合計数量
     * @param name 商品の名前
     * @param name2 商品の名前の補足
     * @param price 商品の価格
     * @param tax 商品の税金
     * @param postage 商品の送料
     */
    public static void setCountWithInfo(Realm realm, String productId, int count, String name, String name2, int price, int tax, int postage) {
        // The lookup runs before the transaction; a null result means a new row is needed.
        ProductInCart data = getProductInCart(realm, productId);

        realm.beginTransaction();
        if(data == null) {
            // A row is created only when none exists, because createObject with an existing
            // primary key value would fail.
            data = realm.createObject(ProductInCart.class, productId);
        }
        // Every field is overwritten, even when the count is 0; such a row is kept but hidden from
        // the list and existence reads.
        data.setCount(count);
        data.setName(name);
        data.setName2(name2);
        data.setPrice(price);
        data.setTax(tax);
        data.setPostage(postage);
        realm.commitTransaction();
    }
}
