/*
 * Bottom-anchored country picker. It builds its list from a string array of region:name pairs,
 * resolves each region to its calling code with libphonenumber, and marks the entries whose code
 * matches the dial prefix passed in. Tapping a row returns that country through setResult and
 * finishes. Back first hides the search fragment if it is showing; otherwise it returns the marked
 * country, or a fallback built from the incoming prefix, and closes. The result Intent carries the
 * country_name and dial_prefix extras.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.renreren.common.ui.indexablerv.IndexableLayout
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.search.PSearchView

class LoginAreaCodeActivity: BaseSupportActivity() {

    /**
     * Holds the calling code passed by the caller, or -1 when none was given. It decides which
     * entries are marked hot.
     */
    private var dialPrefix: Int = DEFAULT_VALUE
    var searchFragment: CountrySearchFragment? = null
    /**
     * Stays null until setupViews runs; getSelectedCountry and onBackPressed rely on setupViews
     * having run first.
     */
    internal var countries: ArrayList<CountryItem>? = null
    private var searchView: PSearchView? = null

    override fun setupViews() {
        setActionBarVisible(false)
        intent.apply {
            dialPrefix = getIntExtra(DIAL_PREFIX, DEFAULT_VALUE)
        }
        // Assigning the attributes back pushes the gravity change to the window, so the page sits
        // at the bottom of the screen.
        window.attributes = window.attributes.apply {
            gravity = Gravity.BOTTOM
        }
        window.run {
            // A transparent background with zero dim lets the screen underneath show through
            // without shading.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
        }
        searchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as CountrySearchFragment?
        val indexableLayout = findViewById<IndexableLayout>(R.id.indexableLayout)
        findViewById<View>(R.id.country_close_btn).setOnClickListener { _ ->
            onBackPressed()
        }
        searchView = findViewById<PSearchView>(R.id.searchview)

        indexableLayout.run {
            setLayoutManager(GridLayoutManager(this@LoginAreaCodeActivity, 1))
            setCompareMode(1)
        }
        val mAdapter = CountryIndexAdapter(this)
        indexableLayout.setAdapter(mAdapter)
        val mData = arrayListOf<CountryItem>()
        resources.getStringArray(R.array.com_ixtefen_beepay_countries).asList().forEach {
            // Each entry is split on colons and trailing empty pieces are dropped. For example,
            // "TH:Thailand" gives the region TH and the name Thailand.
            val value = it.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val countryCode = value[0]
            val name = value[1]

            try {
                // For an unknown region this lookup returns 0 rather than throwing, so such an
                // entry is kept with code 0. The catch logs and skips only entries whose lookup
                // throws.
                val callingCode = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)
                // An entry is marked hot when its code equals dialPrefix. With the default -1,
                // none are. Regions that share a code, such as the many that use 1, are all
                // marked.
                mData.add(CountryItem(name, callingCode, callingCode == dialPrefix))
            } catch (e: Exception) {
                Logger2.error(TAG, "initData, countryCode:$countryCode, name:$name failed", e)
            }
        }

        countries = mData

        mAdapter.run {
            // Picking a row sets the result before finish, so the caller receives that country
            // instead of the back-press default.
            setOnItemContentClickListener { originalPosition, entity ->
                returnResult(entity as CountryItem)
                finish()
            }
            setDatas(mData)
            // Refresh runs after the data is set, so the index is rebuilt over the full list.
            indexableLayout.refresh()
            setOnItemLongContentClickListener { v, originalPosition, currentPosition, entity -> }
            setOnItemClickListener { v, originalPosition, currentPosition -> }
        }
        supportFragmentManager.beginTransaction().run {
            // The search fragment starts hidden. The !! requires the layout to contain it under
            // R.id.search_fragment.
            hide(searchFragment!!)
            commit()
        }
        searchView!!.setInputTextChangedListener(object : PSearchView.InputTextChangedListener {
            override fun afterInputTextChanged(editable: Editable?) {
                if (editable.isNullOrEmpty()) {
                    return
                }
            }

            override fun afterOnInputTextWatcher(editable: Editable?) {
            }
        })
    }

    /**
     * Returns the first hot entry in list order, or a CountryItem built from dialPrefix alone when
     * none is marked. For example, a prefix matching no entry returns the fallback.
     */
    fun getSelectedCountry(): CountryItem {
        countries!!.forEach {
            if (it.hot) {
                return it
            }
        }
        return CountryItem(dialPrefix)
    }

    override fun onBackPressed() {
        // Back works in two stages: the first hides a visible search fragment, and only the next
        // one closes the picker.
        if (!searchFragment!!.isHidden) {
            supportFragmentManager.beginTransaction().run {
                hide(searchFragment!!)
                commit()
            }
        } else {
            // The result is set before super, so it is delivered when the activity finishes.
            returnResult(getSelectedCountry())
            super.onBackPressed()
        }
    }


    fun returnResult(info: CountryItem) {
        Logger2.info(TAG2, String.format("phone code %s %s", info.name, info.dialCode))
        val data = Intent().apply {
            putExtra("country_name", info.name)
            // The code is returned under the same key the caller used to pass the prefix in.
            putExtra(DIAL_PREFIX, info.dialCode)
        }
        setResult(Activity.RESULT_OK, data)
    }

    override fun getLayoutResId(): Int {
        return R.layout.p_activity_pick_country
    }

    override fun getPageCategory(): String = "login"

    override fun getPageName(): String = "select_country_page"

    companion object {
        /**
         * Sentinel meaning no prefix was supplied; no real calling code is negative, so it never
         * matches.
         */
        private const val DEFAULT_VALUE = -1
        private const val DIAL_PREFIX = "dial_prefix"
        private val TAG = "LoginAreaCodeActivity"
        private val TAG2 = "LoginAreaCodeNewActivity"
    }
}
