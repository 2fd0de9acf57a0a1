/*
 * Shows a bottom-anchored, transparent country picker and returns the chosen country and dialing
 * code to its caller. setupViews reads an optional "dial_prefix" extra, builds the country list
 * from a string array, looks up each region's calling code with libphonenumber, and tags entries
 * whose code matches the prefix. It then fills the indexed list, wires its listeners and the
 * search box, and starts with the search fragment hidden. On back, an open search fragment is
 * hidden first; otherwise the tagged country is set as the result before the activity closes.
 */
package com.renreren.login.v2.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.camera.core.v0
import androidx.recyclerview.widget.GridLayoutManager
import com.renreren.common.ui.indexablerv.IndexableLayout
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.search.PSearchView

class LoginAreaCodeActivity : BaseSupportActivity() {
    var countries: ArrayList<CountryItem>? = null
    /**
     * Stays -1 without the extra, and libphonenumber never returns a negative code, so then no
     * item is tagged.
     */
    private var dialPrefix = -1

    private var searchView: PSearchView? = null
    var searchFragment: CountrySearchFragment? = null
    override fun getPageName(): String = "select_country_page"
    override fun getPageSource(): String = "pin_bio_login_unified"
    override fun getPageCategory(): String = "login"

    override fun getLayoutResId(): Int {
        return R.layout.p_activity_pick_country_v2
    }

    override fun setupViews() {
        setActionBarVisible(false)
        if (intent?.extras != null) {
            dialPrefix = intent.extras!!.getInt("dial_prefix", -1)
        }

        // Anchoring the window to the bottom with a transparent, undimmed background makes the
        // activity show as a sheet over whatever is behind it.
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        window.attributes = wlp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0f)
        searchFragment =
            supportFragmentManager.findFragmentById(R.id.search_fragment) as CountrySearchFragment?
        val countryRv = findViewById<IndexableLayout>(R.id.indexableLayout)
        findViewById<View>(R.id.country_close_btn).setOnClickListener(SwitchClickListener(this, 0))
        searchView = findViewById(R.id.searchview)
        countryRv.setLayoutManager(GridLayoutManager(this, 1))
        countryRv.setCompareMode(1)
        val indexCityAdapter = IndexCityAdapter(this)
        countryRv.setAdapter(indexCityAdapter)
        val data = ArrayList<CountryItem>()
        val array = resources.getStringArray(R.array.com_ixtefen_beepay_countries)
        // each entry is "<region code>:<country name>"
        for (country in array.asList()) {
            // For example "US:United States" gives ["US", "United States"]; only the first two
            // pieces are read.
            val info =
                country.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val countryCode = info[0]
            val name = info[1]
            try {
                // For example "US" gives 1 and "GB" gives 44; with dial_prefix 1, every region
                // sharing code 1 is tagged.
                val khPhoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)
                data.add(CountryItem(name, khPhoneCode, khPhoneCode == dialPrefix))
            } catch (e: Exception) {
                Logger2.error(
                    "LoginAreaCodeActivity",
                    "initData, countryCode:$countryCode, name:$name failed",
                    e
                )
            }
        }
        countries = data
        indexCityAdapter.indexCallback = v0(this)
        indexCityAdapter.dataList = data
        indexCityAdapter.dataSetObservable.notifyChanged()
        countryRv.refresh()
        indexCityAdapter.contentClickListener = MultiCallbackAdapter(this)
        indexCityAdapter.dataSetObservable.notifySetListener(2)
        indexCityAdapter.titleClickListener = CompositeCallbacks()
        indexCityAdapter.dataSetObservable.notifySetListener(1)
        // The search fragment must exist in the layout, since this and onBackPressed dereference
        // it with !!.
        supportFragmentManager.beginTransaction()
            .hide(searchFragment!!).commit()

        searchView!!.setInputTextChangedListener(CountrySearchTextWatcher(this))
    }

    /**
     * Returns the first tagged item in list order, or an item built from dialPrefix alone; it
     * needs setupViews to have set countries.
     */
    val selectedCountry: CountryItem
        get() {
            for (country in countries!!) if (country.hasTag) return country
            return CountryItem(dialPrefix)
        }

    /**
     * Only sets the result; the caller must still finish, which onBackPressed does through super.
     */
    fun returnCountryResult(country: CountryItem) {
        Logger2.info("LoginAreaCodeNewActivity", String.format("phone code %s %s", country.name, country.phoneCode))
        val data = Intent()
        data.putExtra("country_name", country.name)
        data.putExtra("dial_prefix", country.phoneCode)
        setResult(RESULT_OK, data)
    }

    override fun onBackPressed() {
        // A back press while searching only hides the search fragment, so the picker stays open.
        if (!searchFragment!!.isHidden) {
            supportFragmentManager.beginTransaction()
                .hide(searchFragment!!).commit()
        } else {
            returnCountryResult(selectedCountry)
            super.onBackPressed()
        }
    }
}
