/*
 * Backs the profile screen: it turns the repository's user record into display strings and starts
 * the requests for profile, card and billing data, logout, birthday and photo updates. The init
 * block collects userData.user and, for each non-null record, fills the name, mail, phone,
 * birthday and address LiveData before posting the whole record in user. initializeData fires the
 * profile, credit and billing loads, whose results arrive through cardInfo and invoices. Each
 * request first checks the network and, when offline, posts connectFailed instead of calling the
 * repository; profile and billing errors post apiFailed, while card errors become fallback text.
 */
package com.galdelia.bot.profile

import android.content.Context
import android.net.Uri
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdelia.bot.R
import com.galdelia.bot.api.model.CardModel
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.api.repository.Receipt
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.model.CountryCode
import com.galdelia.bot.util.Event
import com.galdelia.bot.util.NetUtils
import com.galdelia.bot.util.convertDisplayBirthday
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

class ProfileViewModel(private val userData: UserDataRepository) : ViewModel() {
    /**
     * Resolved lazily from Koin on first use; it serves the network checks, string resources and
     * birthday formatting.
     */
    val context: Context by inject(Context::class.java)

    val user = MutableLiveData<Event<UserModel>>()
    val userImage = MutableLiveData<Event<Uri>>()
    val displayName = MutableLiveData<String>()

    val birthday = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val mail = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()

    val lastName = MutableLiveData<String>()
    val firstName = MutableLiveData<String>()

    val cardInfo = MutableLiveData<String>()

    val invoices = MutableLiveData<Event<List<Receipt>>>()

    val logoutProc = MutableLiveData<Event<Unit>>()

    val apiFailed = MutableLiveData<Event<String>>()
    /**
     * Posted by every request method when NetUtils reports no connection, in which case that
     * request is skipped.
     */
    val connectFailed = MutableLiveData<Event<Unit?>>()
    val successSetUserPassword = MutableLiveData<Event<Unit>>()

    val userCountryCode = MutableLiveData<CountryCode?>()


    //ユーザー情報のチェック
    init {
        // Nulls are dropped, so the fields keep their last values until a record arrives. onEach
        // runs on viewModelScope's main dispatcher, which is why plain value assignments are
        // allowed below.
        userData.user
            .filterNotNull()
            .onEach {
                userCountryCode.value = it.countryCode
                val name1 = it.name1
                val name2 = it.name2

                //表示名：JPの場合は「姓 名」、USの場合は「名 姓」。
                val strName = StringBuilder().also { str ->
                    if (it.countryCode?.isJP() == true) {
                        str.append(name1).append(" ").append(name2)
                    } else {
                        str.append(name2).append(" ").append(name1)
                    }
                }.toString()
                displayName.value = strName

                //display mail
                mail.value = it.mail

                //display mobile number
                val number = (it.phone_number ?: "").trim().replace("-", "")
                phoneNumber.value = PhoneNumberUtils.formatNumber(number, it.countryCode?.get() ?: "")

                // name1 is treated as the family name, matching the JP display order above.
                lastName.value = name1
                firstName.value = name2

                //display date of birth
                birthday.value = it.birthday.convertDisplayBirthday(context)

                //display address
                address.value = createAddress(it)

                // Posted last and asynchronously, so observers of user find every field above
                // already set.
                user.postValue(Event(it))
            }
            .launchIn(viewModelScope)
    }

    /**
     * Any country other than JP, including a null country code, gets the US layout.
     */
    private fun createAddress(userModel: UserModel): String {
        return if (userModel.countryCode?.isJP() == true) {
            createAddressJP(userModel)
        } else {
            createAddressUS(userModel)
        }
    }


    private fun createAddressJP(userModel: UserModel): String {
        val builder = StringBuilder()
        builder.append(userModel.postal_code)
        // The hyphen goes after the third character, so the built string needs at least three
        // characters here; with postal code 1500001, state Tokyo, city Shibuya and address1 to
        // address3 of 1, 2 and 3, the result is "150-0001", a line break, then
        // "TokyoShibuya1-2-3".
        builder.insert(3, "-")
            .append("\n").append(userModel.state)
            .append(userModel.city)
            .append(userModel.address1 ?: "")
        if (!userModel.address1.isNullOrEmpty() && !userModel.address2.isNullOrEmpty()) {
            builder.append("-")
        }
        if (!userModel.address2.isNullOrEmpty()) {
            builder.append(userModel.address2)
        }
        // Unlike address2, address3 gets its leading hyphen even when the parts before it are
        // empty.
        if (!userModel.address3.isNullOrEmpty()) {
            builder.append("-").append(userModel.address3)
        }
        if (!userModel.address_building.isNullOrEmpty()) {
            builder.append(userModel.address_building)
        }
        if (!userModel.address_ridge.isNullOrEmpty()) {
            builder.append(userModel.address_ridge)
        }
        if (!userModel.address_room_number.isNullOrEmpty()) {
            builder.append(userModel.address_room_number)
        }
        return builder.toString()
    }

    private fun createAddressUS(userModel: UserModel): String {
        val builder = StringBuilder()
        if (!userModel.address_line_1.isNullOrEmpty()) {
            builder.append(userModel.address_line_1 ?: "").append(", ")
        }

        if (!userModel.address_line_2.isNullOrEmpty()) {
            builder.append(userModel.address_line_2).append(", ")
        }
        builder.append(userModel.city).append(", ").append(userModel.state)
            .append("\n").append(userModel.postal_code)
        return builder.toString()
    }

    private fun getBillingData() {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return
        }

        userData.getBillingData()
            .catch {
                apiFailed.postValue(Event(it.message ?: ""))
                // On failure the list still gets one Receipt whose title is the error message, so
                // the invoice list shows the error as its only row.
                val listError = listOf(Receipt(title = it.message ?: ""))
                invoices.postValue(Event(listError))
            }
            .onEach {
                invoices.postValue(Event(it))
            }
            .launchIn(viewModelScope)

    }

    private fun getProfileInfo() {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return
        }
        // The emitted values are not used here; the flow is collected only to run the request.
        userData.get()
            .catch {
                apiFailed.postValue(Event(it.message ?: ""))
            }
            .launchIn(viewModelScope)
    }

    /**
     * The outer coroutine only does the network check; the card flow then runs as its own job in
     * viewModelScope.
     */
    private fun getCreditInfo() = viewModelScope.launch {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return@launch
        }
        userData.getCredit()
            .map {
                val card = it.data ?: CardModel()
                // A card with brand Visa and last4 4242 shows "Visa ************4242"; if either
                // part is null or empty, the not-stored text is shown.
                if (card.brand.isNullOrEmpty() || card.last4.isNullOrEmpty()) {
                    context.getString(R.string.cards_not_stored)
                } else {
                    "${card.brand} ************${card.last4}"
                }
            }.catch {
                // catch sits before onEach, so the failure text is also posted to cardInfo.
                emit(context.getString(R.string.cards_failed))
            }.onEach {
                cardInfo.postValue(it)
            }.launchIn(viewModelScope)
    }

    /**
     * Because of SharingStarted.Eagerly the body runs at once; it only starts the three loads,
     * which then run concurrently, and the returned StateFlow always holds Unit. Each call builds
     * a new StateFlow and starts all three loads again.
     */
    fun initializeData(): StateFlow<Unit> = flow<Unit> {
        getProfileInfo()
        getCreditInfo()
        getBillingData()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, Unit)


    fun logout() {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return
        }
        // logoutProc is posted only for values the logout flow emits.
        userData.logout()
            .onEach {
                logoutProc.postValue(Event(Unit))
            }
            .launchIn(viewModelScope)
    }

    fun setBirthday() {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return
        }
        // Sends whatever birthday holds at call time, which init sets to the display form from
        // convertDisplayBirthday; the result is not observed.
        userData.setBirthday(birthday.value).launchIn(viewModelScope)
    }

    fun setUserPhoto(imageUri: Uri) {
        //ネットワークの接続チェック
        if (!NetUtils.checkNetworkConnected(context)) {
            connectFailed.postValue(Event(Unit))
            return
        }

        userData.setUserPhoto(imageUri).onEach {
            // Only a successful result updates userImage; a failed result posts no event.
            if (it.isSuccess) {
                userImage.postValue(Event(imageUri))
            }
        }.launchIn(viewModelScope)

    }
}
