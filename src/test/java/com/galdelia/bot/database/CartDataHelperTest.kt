/*
 * Checks CartDataHelper's Realm cart rows and the Parcelable round trip of product models.
 * setCountWithInfo writes one row per product id. The getters list only rows with a positive
 * count, sorted by id. removeMissingProductsIfNeeded prunes rows against a fresh product list.
 * Products are built from JSON with Gson, so only the fields present in the JSON are set.
 */
package com.galdelia.bot.database

import android.os.Parcel
import com.galdelia.bot.api.model.ProductImageModel
import com.galdelia.bot.api.model.ProductModel
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartDataHelperTest {
    private lateinit var realm: Realm

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        realm = Realm.getDefaultInstance()
    }

    @After
    fun tearDown() = realm.close()

    /**
     * Every row gets the same name pattern and fixed numbers, so only id and count vary between
     * calls.
     */
    private fun put(id: String, count: Int) =
        CartDataHelper.setCountWithInfo(realm, id, count, "name $id", "", 1000, 100, 0)

    private fun product(id: String, btnStr: String) =
        Gson().fromJson("""{"id":"$id","btn_str":"$btnStr"}""", ProductModel::class.java)

    @Test
    fun cartListsPositiveCountsByProductIdAndUpdatesInPlace() {
        put("B", 2)
        put("A", 1)
        put("C", 0)
        // The second put for A overwrites its count of 1 with 3 instead of adding a row.
        put("A", 3)

        assertEquals(listOf("A", "B"), CartDataHelper.getAllProductInCart(realm).map { it.product_id })
        // The JSON form is an array of [id, count] string pairs in id order.
        assertEquals("""[["A","3"],["B","2"]]""", CartDataHelper.getJsonAllProductInCart(realm))
        // A zero count hides the row but keeps it.
        assertEquals(0, CartDataHelper.getCount(realm, "C"))
        assertTrue(CartDataHelper.getProductInCart(realm, "C") != null)
        assertTrue(CartDataHelper.isExistProductInCart(realm))
    }

    @Test
    fun missingOrButtonProductsLeaveTheCartAndAnEmptyListClearsIt() {
        put("A", 1)
        put("B", 1)
        put("C", 1)

        // A keeps its row because it is in the list with an empty btn_str. B has a non-empty
        // btn_str and C is absent, so both of those rows go.
        CartDataHelper.removeMissingProductsIfNeeded(realm, listOf(product("A", ""), product("B", "sold out")))
        assertEquals(listOf("A"), CartDataHelper.getAllProductInCart(realm).map { it.product_id })

        // An empty product list clears the cart, after which the JSON form is null, not an empty
        // array.
        CartDataHelper.removeMissingProductsIfNeeded(realm, emptyList())
        assertFalse(CartDataHelper.isExistProductInCart(realm))
        assertNull(CartDataHelper.getJsonAllProductInCart(realm))
    }

    @Test
    fun aProductAndItsImageComeBackFromAParcel() {
        val sent = Gson().fromJson("""{"id":"p1","imgs":[{"id":3,"ext":"png"}]}""", ProductModel::class.java)
        // The two parcelables are read back in the order they were written, after rewinding to
        // position 0.
        val parcel = Parcel.obtain().apply { writeParcelable(sent, 0); writeParcelable(sent.imgs[0], 0); setDataPosition(0) }
        assertEquals("p1", parcel.readParcelable(javaClass.classLoader, ProductModel::class.java)!!.id)
        // getIdWithExt joins id and ext with a dot, so 3 and png give 3.png.
        assertEquals("3.png", parcel.readParcelable(javaClass.classLoader, ProductImageModel::class.java)!!.getIdWithExt())
    }
}
