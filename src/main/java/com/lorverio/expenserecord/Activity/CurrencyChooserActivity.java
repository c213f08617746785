/*
 * Presents a searchable list of currencies and sets the toolbar and back behaviour from an
 * optional "isFrom" intent extra. onCreate reads the extra into isFrom, sets up the toolbar, and
 * wires the RecyclerView to a CurrencyChooserAdapter built from the shared master list and that
 * tag. It then attaches a search watcher and only after that fills the list and notifies the
 * adapter. Each edit of the search field runs filterCurrency over the full master list and hands
 * the matches to the adapter. The toolbar's back arrow routes through onBackPressed, so the same
 * tag decides whether back is ignored, reopens settings, or behaves normally.
 */
package com.lorverio.expenserecord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorverio.expenserecord.Adapter.CurrencyChooserAdapter;
import com.lorverio.expenserecord.Model.CurrencyChooser;
import com.lorverio.expenserecord.R;

import java.util.ArrayList;

public class CurrencyChooserActivity extends AppCompatActivity {


    /**
     * Master list of every currency, filled once by getCurrencyData. The adapter receives this
     * same reference at creation, and filterCurrency always reads from here, so a search never
     * narrows an earlier search's result.
     */
    private ArrayList<CurrencyChooser> listCurrencyChooser = new ArrayList<CurrencyChooser>();

    EditText searchCurrency;
    RecyclerView rvCurrencyChooser;
    CurrencyChooserAdapter currencyChooserAdapter;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    /**
     * Caller tag taken from the "isFrom" extra. It is normalised to "Home", "Settings" or "" in
     * the common cases, then passed to the adapter and read again by onBackPressed. The initial ""
     * covers an activity started without the extra.
     */
    String isFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_chooser);

        // The three branches differ only in title margin and in whether a back arrow is installed.
        // Home gets margin 40 and no arrow, Settings gets margin 40 with an arrow, and the default
        // gets margin 0 with an arrow.
        Intent intent = getIntent();
        if (intent.hasExtra("isFrom")){
            isFrom = intent.getStringExtra("isFrom");
            // A present but null or empty extra skips this block and falls to the else branch,
            // which resets isFrom to "" and uses the default toolbar.
            if (isFrom != null && !isFrom.isEmpty() && !isFrom.equals("")){
                // Opened from Home, no navigation icon is set, so the toolbar offers no back
                // arrow; this matches onBackPressed ignoring back for this caller.
                if (isFrom.equals("Home")){
                    isFrom = "Home";
                    toolbar = findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar);
                    toolbar.setTitle("Choose Currency");
                    toolbar.setTitleMarginStart(40);
                    setTitle("");
                }else if (isFrom.equals("Settings")){
                    isFrom = "Settings";
                    toolbar = findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar);
                    toolbar.setTitle("Choose Currency");
                    toolbar.setTitleMarginStart(40);
                    setTitle("");
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                    // The arrow calls onBackPressed instead of finish, so a tap follows the same
                    // caller-dependent rules as the hardware back key; here that means reopening
                    // SettingsActivity.
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }else {
                // The extra exists but gave null or an empty string, so the tag is reset to "" and
                // the default toolbar is used, ending in plain back navigation.
                isFrom = "";
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                toolbar.setTitle("Choose Currency");
                toolbar.setTitleMarginStart(0);
                setTitle("");
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }else {
            // No "isFrom" extra at all: same default toolbar as the empty-extra case, with the
            // arrow falling through to super.onBackPressed().
            isFrom = "";
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle("Choose Currency");
            toolbar.setTitleMarginStart(0);
            setTitle("");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        searchCurrency = findViewById(R.id.searchCurrency);
        rvCurrencyChooser = findViewById(R.id.rvCurrencyChooser);
        // The adapter is created while listCurrencyChooser is still empty; its rows come from
        // getCurrencyData and the notifyDataSetChanged that follows.
        currencyChooserAdapter = new CurrencyChooserAdapter(listCurrencyChooser,isFrom);
        linearLayoutManager = new LinearLayoutManager(this);
        // A LinearLayoutManager built from just a context lays rows out in a single vertical list.
        rvCurrencyChooser.setLayoutManager(linearLayoutManager);
        rvCurrencyChooser.setItemAnimator(new DefaultItemAnimator());
        rvCurrencyChooser.setAdapter(currencyChooserAdapter);

        // Filtering runs in afterTextChanged only, once per edit, with the whole current field
        // text as the query; the other two callbacks are left empty.
        searchCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                filterCurrency(query);
            }
        });

        // Called last, after the adapter is attached to the RecyclerView, so the
        // notifyDataSetChanged at the end of getCurrencyData reaches an adapter that is already
        // bound to the list view.
        getCurrencyData();
    }

    /**
     * Builds a new list of entries whose name or getCurrency() value contains the query,
     * case-insensitively, then hands it to the adapter. Example: "KRONE" becomes "krone" and
     * matches "Danish Krone" and "Norwegian Krone" by name, but not "Swedish Krona". An empty
     * query is contained in every string, so all entries pass and the list stays visible.
     */
    private void filterCurrency(String query) {
        ArrayList<CurrencyChooser> newCurrencyList = new ArrayList<>();
        // Iterates the master list rather than what the adapter currently shows, so deleting
        // characters widens the results again instead of staying narrowed.
        for (CurrencyChooser currencyChooser : listCurrencyChooser){
            // Both sides are lowercased for every entry on every keystroke. A null name or
            // getCurrency() value would throw here, so each entry added in getCurrencyData needs
            // non-null strings.
            if (currencyChooser.getCurrencyName().toLowerCase().contains(query.toLowerCase()) || currencyChooser.getCurrency().toLowerCase().contains(query.toLowerCase())){
                newCurrencyList.add(currencyChooser);
            }
        }
        currencyChooserAdapter.setFilter(newCurrencyList);
        // With no matches, the RecyclerView is hidden entirely rather than shown empty; it becomes
        // visible again as soon as a later query matches at least one entry.
        if (newCurrencyList.size() > 0){
            rvCurrencyChooser.setVisibility(View.VISIBLE);
        }else {
            rvCurrencyChooser.setVisibility(View.GONE);
        }
    }

    /**
     * Appends 151 fixed entries to the master list, each built from a display name, a symbol and a
     * three-letter code, in that constructor order. It has no guard against repeats, so a second
     * call would list every currency twice; onCreate is its only caller.
     */
    private void getCurrencyData() {
        // Entries are added in list order, and this order is the display order, since nothing here
        // sorts them.
        listCurrencyChooser.add(new CurrencyChooser("UAE Dirham", "د.إ", "AED"));
        listCurrencyChooser.add(new CurrencyChooser("Afghani", "Af", "AFN"));
        listCurrencyChooser.add(new CurrencyChooser("Lek", "L", "ALL"));
        listCurrencyChooser.add(new CurrencyChooser("Armenian Dram", "Դ", "AMD"));
        listCurrencyChooser.add(new CurrencyChooser("Kwanza", "Kz", "AOA"));
        listCurrencyChooser.add(new CurrencyChooser("Argentine Peso", "$", "ARS"));
        listCurrencyChooser.add(new CurrencyChooser("Australian Dollar", "$", "AUD"));
        listCurrencyChooser.add(new CurrencyChooser("Aruban Guilder/Florin", "ƒ", "AWG"));
        listCurrencyChooser.add(new CurrencyChooser("Azerbaijanian Manat", "ман", "AZN"));
        listCurrencyChooser.add(new CurrencyChooser("Konvertibilna Marka", "КМ", "BAM"));
        listCurrencyChooser.add(new CurrencyChooser("Barbados Dollar", "$", "BBD"));
        listCurrencyChooser.add(new CurrencyChooser("Taka", "৳", "BDT"));
        listCurrencyChooser.add(new CurrencyChooser("Bulgarian Lev", "лв", "BGN"));
        listCurrencyChooser.add(new CurrencyChooser("Bahraini Dinar", "ب.د", "BHD"));
        listCurrencyChooser.add(new CurrencyChooser("Burundi Franc", "₣", "BIF"));
        listCurrencyChooser.add(new CurrencyChooser("Bermudian Dollar", "$", "BMD"));
        listCurrencyChooser.add(new CurrencyChooser("Brunei Dollar", "$", "BND"));
        listCurrencyChooser.add(new CurrencyChooser("Boliviano", "Bs.", "BOB"));
        listCurrencyChooser.add(new CurrencyChooser("Brazilian Real", "R$", "BRL"));
        listCurrencyChooser.add(new CurrencyChooser("Bahamian Dollar", "$", "BSD"));
        listCurrencyChooser.add(new CurrencyChooser("Ngultrum", "Nu. ", "BTN"));
        listCurrencyChooser.add(new CurrencyChooser("Pula", "P", "BWP"));
        listCurrencyChooser.add(new CurrencyChooser("Belarussian Ruble", "Br", "BYR"));
        listCurrencyChooser.add(new CurrencyChooser("Belize Dollar", "$", "BZD"));
        listCurrencyChooser.add(new CurrencyChooser("Canadian Dollar", "$", "CAD"));
        listCurrencyChooser.add(new CurrencyChooser("Congolese Franc", "₣", "CDF"));
        listCurrencyChooser.add(new CurrencyChooser("Swiss Franc", "₣", "CHF"));
        listCurrencyChooser.add(new CurrencyChooser("Chilean Peso", "$", "CLP"));
        listCurrencyChooser.add(new CurrencyChooser("Yuan", "¥", "CNY"));
        listCurrencyChooser.add(new CurrencyChooser("Colombian Peso", "$", "COP"));
        listCurrencyChooser.add(new CurrencyChooser("Costa Rican Colon", "₡", "CRC"));
        listCurrencyChooser.add(new CurrencyChooser("Cuban Peso", "$", "CUP"));
        listCurrencyChooser.add(new CurrencyChooser("Cape Verde Escudo", "$", "CVE"));
        listCurrencyChooser.add(new CurrencyChooser("Czech Koruna", "Kč", "CZK"));
        listCurrencyChooser.add(new CurrencyChooser("Djibouti Franc", "₣", "DJF"));
        listCurrencyChooser.add(new CurrencyChooser("Danish Krone", "kr", "DKK"));
        listCurrencyChooser.add(new CurrencyChooser("Dominican Peso", "$", "DOP"));
        listCurrencyChooser.add(new CurrencyChooser("Algerian Dinar", "د.ج", "DZD"));
        listCurrencyChooser.add(new CurrencyChooser("Egyptian Pound", "£", "EGP"));
        listCurrencyChooser.add(new CurrencyChooser("Nakfa", "Nfk", "ERN"));
        listCurrencyChooser.add(new CurrencyChooser("Ethiopian Birr", "Br", "ETB"));
        listCurrencyChooser.add(new CurrencyChooser("Euro", "€", "EUR"));
        listCurrencyChooser.add(new CurrencyChooser("Fiji Dollar", "$", "FJD"));
        listCurrencyChooser.add(new CurrencyChooser("Falkland Islands Pound", "£", "FKP"));
        listCurrencyChooser.add(new CurrencyChooser("Pound Sterling", "£", "GBP"));
        listCurrencyChooser.add(new CurrencyChooser("Lari", "ლ", "GEL"));
        listCurrencyChooser.add(new CurrencyChooser("Cedi", "₵", "GHS"));
        listCurrencyChooser.add(new CurrencyChooser("Gibraltar Pound", "£", "GIP"));
        listCurrencyChooser.add(new CurrencyChooser("Dalasi", "D", "GMD"));
        listCurrencyChooser.add(new CurrencyChooser("Guinea Franc", "₣", "GNF"));
        listCurrencyChooser.add(new CurrencyChooser("Quetzal", "Q", "GTQ"));
        listCurrencyChooser.add(new CurrencyChooser("Guyana Dollar", "$", "GYD"));
        listCurrencyChooser.add(new CurrencyChooser("Hong Kong Dollar", "$", "HKD"));
        listCurrencyChooser.add(new CurrencyChooser("Lempira", "L", "HNL"));
        listCurrencyChooser.add(new CurrencyChooser("Croatian Kuna", "Kn", "HRK"));
        listCurrencyChooser.add(new CurrencyChooser("Gourde", "G", "HTG"));
        listCurrencyChooser.add(new CurrencyChooser("Forint", "Ft", "HUF"));
        listCurrencyChooser.add(new CurrencyChooser("Rupiah", "Rp", "IDR"));
        listCurrencyChooser.add(new CurrencyChooser("New Israeli Shekel", "₪", "ILS"));
        listCurrencyChooser.add(new CurrencyChooser("Indian Rupee", "₹", "INR"));
        listCurrencyChooser.add(new CurrencyChooser("Iraqi Dinar", "ع.د", "IQD"));
        listCurrencyChooser.add(new CurrencyChooser("Iranian Rial", "﷼", "IRR"));
        listCurrencyChooser.add(new CurrencyChooser("Iceland Krona", "Kr", "ISK"));
        listCurrencyChooser.add(new CurrencyChooser("Jamaican Dollar", "$", "JMD"));
        listCurrencyChooser.add(new CurrencyChooser("Jordanian Dinar", "د.ا", "JOD"));
        listCurrencyChooser.add(new CurrencyChooser("Yen", "¥", "JPY"));
        listCurrencyChooser.add(new CurrencyChooser("Kenyan Shilling", "Sh", "KES"));
        listCurrencyChooser.add(new CurrencyChooser("Som", "Лв", "KGS"));
        listCurrencyChooser.add(new CurrencyChooser("Riel", "៛", "KHR"));
        listCurrencyChooser.add(new CurrencyChooser("North Korean Won", "₩", "KPW"));
        listCurrencyChooser.add(new CurrencyChooser("South Korean Won", "₩", "KRW"));
        listCurrencyChooser.add(new CurrencyChooser("Kuwaiti Dinar", "د.ك", "KWD"));
        listCurrencyChooser.add(new CurrencyChooser("Cayman Islands Dollar", "$", "KYD"));
        listCurrencyChooser.add(new CurrencyChooser("Tenge", "〒", "KZT"));
        listCurrencyChooser.add(new CurrencyChooser("Kip", "₭", "LAK"));
        listCurrencyChooser.add(new CurrencyChooser("Lebanese Pound", "ل.ل", "LBP"));
        listCurrencyChooser.add(new CurrencyChooser("Sri Lanka Rupee", "Rs", "LKR"));
        listCurrencyChooser.add(new CurrencyChooser("Liberian Dollar", "$", "LRD"));
        listCurrencyChooser.add(new CurrencyChooser("Loti", "L", "LSL"));
        listCurrencyChooser.add(new CurrencyChooser("Libyan Dinar", "ل.د", "LYD"));
        listCurrencyChooser.add(new CurrencyChooser("Moroccan Dirham", "د.م", "MAD"));
        listCurrencyChooser.add(new CurrencyChooser("Moldavian Leu", "L", "MDL"));
        listCurrencyChooser.add(new CurrencyChooser("Malagasy Ariary", "Ar", "MGA"));
        listCurrencyChooser.add(new CurrencyChooser("Denar", "ден", "MKD"));
        listCurrencyChooser.add(new CurrencyChooser("Kyat", "K", "MMK"));
        listCurrencyChooser.add(new CurrencyChooser("Tugrik", "₮", "MNT"));
        listCurrencyChooser.add(new CurrencyChooser("Pataca", "P", "MOP"));
        listCurrencyChooser.add(new CurrencyChooser("Ouguiya", "UM", "MRO"));
        listCurrencyChooser.add(new CurrencyChooser("Mauritius Rupee", "Rs", "MUR"));
        listCurrencyChooser.add(new CurrencyChooser("Rufiyaa", "ރ.", "MVR"));
        listCurrencyChooser.add(new CurrencyChooser("Kwacha", "MK", "MWK"));
        listCurrencyChooser.add(new CurrencyChooser("Mexican Peso", "$", "MXN"));
        listCurrencyChooser.add(new CurrencyChooser("Malaysian Ringgit", "RM", "MYR"));
        listCurrencyChooser.add(new CurrencyChooser("Metical", "MTn", "MZN"));
        listCurrencyChooser.add(new CurrencyChooser("Namibia Dollar", "$", "NAD"));
        listCurrencyChooser.add(new CurrencyChooser("Naira", "₦", "NGN"));
        listCurrencyChooser.add(new CurrencyChooser("Cordoba Oro", "C$", "NIO"));
        listCurrencyChooser.add(new CurrencyChooser("Norwegian Krone", "kr", "NOK"));
        listCurrencyChooser.add(new CurrencyChooser("Nepalese Rupee", "Rs", "NPR"));
        listCurrencyChooser.add(new CurrencyChooser("New Zealand Dollar", "$", "NZD"));
        listCurrencyChooser.add(new CurrencyChooser("Rial Omani", ".ر.ع", "OMR"));
        listCurrencyChooser.add(new CurrencyChooser("Balboa", "B/.", "PAB"));
        listCurrencyChooser.add(new CurrencyChooser("Nuevo Sol", "S/.", "PEN"));
        listCurrencyChooser.add(new CurrencyChooser("Kina", "K", "PGK"));
        listCurrencyChooser.add(new CurrencyChooser("Philippine Peso", "₱", "PHP"));
        listCurrencyChooser.add(new CurrencyChooser("Pakistan Rupee", "Rs", "PKR"));
        listCurrencyChooser.add(new CurrencyChooser("PZloty", "zł", "PLN"));
        listCurrencyChooser.add(new CurrencyChooser("Guarani", "₲", "PYG"));
        listCurrencyChooser.add(new CurrencyChooser("Qatari Rial", "ر.ق", "QAR"));
        listCurrencyChooser.add(new CurrencyChooser("Leu", "L", "RON"));
        listCurrencyChooser.add(new CurrencyChooser("Serbian Dinar", "din", "RSD"));
        listCurrencyChooser.add(new CurrencyChooser("Russian Ruble", "р.", "RUB"));
        listCurrencyChooser.add(new CurrencyChooser("Rwanda Franc", "₣", "RWF"));
        listCurrencyChooser.add(new CurrencyChooser("Saudi Riyal", "ر.س", "SAR"));
        listCurrencyChooser.add(new CurrencyChooser("Solomon Islands Dollar", "$", "SBD"));
        listCurrencyChooser.add(new CurrencyChooser("Seychelles Rupee", "Rs", "SCR"));
        listCurrencyChooser.add(new CurrencyChooser("Sudanese Pound", "£", "SDG"));
        listCurrencyChooser.add(new CurrencyChooser("Swedish Krona", "kr", "SEK"));
        listCurrencyChooser.add(new CurrencyChooser("Singapore Dollar", "$", "SGD"));
        listCurrencyChooser.add(new CurrencyChooser("Saint Helena Pound", "£", "SHP"));
        listCurrencyChooser.add(new CurrencyChooser("Leone", "Le", "SLL"));
        listCurrencyChooser.add(new CurrencyChooser("Somali Shilling", "Sh", "SOS"));
        listCurrencyChooser.add(new CurrencyChooser("Suriname Dollar", "$", "SRD"));
        listCurrencyChooser.add(new CurrencyChooser("Dobra", "Db", "STD"));
        listCurrencyChooser.add(new CurrencyChooser("Syrian Pound", "ل.س", "SYP"));
        listCurrencyChooser.add(new CurrencyChooser("Lilangeni", "L", "SZL"));
        listCurrencyChooser.add(new CurrencyChooser("Baht", "฿", "THB"));
        listCurrencyChooser.add(new CurrencyChooser("Somoni", "SM", "TJS"));
        listCurrencyChooser.add(new CurrencyChooser("Manat", "m", "TMT"));
        listCurrencyChooser.add(new CurrencyChooser("Tunisian Dinar", "د.ت", "TND"));
        listCurrencyChooser.add(new CurrencyChooser("Pa’anga", "T$", "TOP"));
        listCurrencyChooser.add(new CurrencyChooser("Turkish Lira", "₤", "TRY"));
        listCurrencyChooser.add(new CurrencyChooser("Trinidad and Tobago Dollar", "$", "TTD"));
        listCurrencyChooser.add(new CurrencyChooser("Taiwan Dollar", "$", "TWD"));
        listCurrencyChooser.add(new CurrencyChooser("Tanzanian Shilling", "Sh", "TZS"));
        listCurrencyChooser.add(new CurrencyChooser("Hryvnia", "₴", "UAH"));
        listCurrencyChooser.add(new CurrencyChooser("Uganda Shilling", "Sh", "UGX"));
        listCurrencyChooser.add(new CurrencyChooser("US Dollar", "$", "USD"));
        listCurrencyChooser.add(new CurrencyChooser("Peso Uruguayo", "$", "UYU"));
        listCurrencyChooser.add(new CurrencyChooser("Uzbekistan Sum", "so'm", "UZS"));
        listCurrencyChooser.add(new CurrencyChooser("Bolivar Fuerte", "Bs F", "VEF"));
        listCurrencyChooser.add(new CurrencyChooser("Dong", "₫", "VND"));
        listCurrencyChooser.add(new CurrencyChooser("Vatu", "Vt", "VUV"));
        listCurrencyChooser.add(new CurrencyChooser("Tala", "T", "WST"));
        listCurrencyChooser.add(new CurrencyChooser("CFA Franc BCEAO", "₣", "XOF"));
        listCurrencyChooser.add(new CurrencyChooser("East Caribbean Dollar", "$", "XCD"));
        listCurrencyChooser.add(new CurrencyChooser("CFP Franc", "₣", "XPF"));
        listCurrencyChooser.add(new CurrencyChooser("Yemeni Rial", "﷼", "YER"));
        listCurrencyChooser.add(new CurrencyChooser("Rand", "R", "ZAR"));
        listCurrencyChooser.add(new CurrencyChooser("Zambian Kwacha", "ZK", "ZMW"));
        listCurrencyChooser.add(new CurrencyChooser("Zimbabwe Dollar", "$", "ZWL"));

        // Required because the entries were added directly to the list after the adapter was
        // created; without it the RecyclerView would keep showing no rows until the next filter
        // call.
        currencyChooserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (isFrom != null && !isFrom.isEmpty() && !isFrom.equals("")){
            if (isFrom.equals("Home")){
                // Back is ignored when opened from Home; a currency must be chosen
            }else if (isFrom.equals("Settings")){
                // Starts a new SettingsActivity instance instead of simply returning, then
                // finish() removes this chooser so back from settings does not land here again.
                Intent intent = new Intent(CurrencyChooserActivity.this,SettingsActivity.class);
                startActivity(intent);
                finish();
            }else {
                // Reached when the extra held a non-empty value other than "Home" or "Settings";
                // that value stays in isFrom, and back behaves normally.
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }
}
