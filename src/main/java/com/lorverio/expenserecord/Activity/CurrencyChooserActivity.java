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

/**
 * Shows a searchable list of currencies. The "isFrom" extra sets the toolbar and decides where
 * back leads. The full list lives in listCurrencyChooser, and the search box passes only a
 * filtered copy to the adapter.
 */
public class CurrencyChooserActivity extends AppCompatActivity {


    /**
     * Holds the complete set, filled once by getCurrencyData. filterCurrency reads it and never
     * writes it, so it stays the source for every search.
     */
    private ArrayList<CurrencyChooser> listCurrencyChooser = new ArrayList<CurrencyChooser>();

    EditText searchCurrency;
    RecyclerView rvCurrencyChooser;
    CurrencyChooserAdapter currencyChooserAdapter;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    /**
     * Starts as "" so onBackPressed and the adapter always get a non-null value when no extra was
     * sent. It is reassigned only in onCreate.
     */
    String isFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_chooser);

        Intent intent = getIntent();
        // The extra picks one of four setups. "Home" gets a title and no navigation icon.
        // "Settings" gets a back arrow and a title margin of 40. A missing, null or empty extra
        // gets a back arrow and a margin of 0. Any other non-empty value matches no branch, so the
        // toolbar is neither looked up nor set as the action bar, and the field stays null.
        if (intent.hasExtra("isFrom")){
            isFrom = intent.getStringExtra("isFrom");
            // A null or empty value is treated the same as no extra at all, which routes to the
            // generic back-arrow setup below.
            if (isFrom != null && !isFrom.isEmpty() && !isFrom.equals("")){
                // No navigation icon is set on this route. That matches onBackPressed, which
                // ignores back for "Home", so the toolbar offers no way out either.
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
                    // The arrow calls onBackPressed() rather than finish(), so a tap takes the
                    // same Settings route as the hardware back key.
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }else {
                // Normalised to "" so that later checks in onBackPressed take the default path.
                // This holds even when getStringExtra returned null.
                isFrom = "";
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                toolbar.setTitle("Choose Currency");
                // The margin is 0 here but 40 on the "Home" and "Settings" routes. The generic
                // route places its title differently from the named callers.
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
        // The adapter is built while listCurrencyChooser is still empty, because getCurrencyData
        // only runs at the end of onCreate. isFrom is passed on as the branches above left it:
        // "Home", "Settings", "", or any other string the caller put in the extra.
        currencyChooserAdapter = new CurrencyChooserAdapter(listCurrencyChooser,isFrom);
        linearLayoutManager = new LinearLayoutManager(this);
        rvCurrencyChooser.setLayoutManager(linearLayoutManager);
        rvCurrencyChooser.setItemAnimator(new DefaultItemAnimator());
        rvCurrencyChooser.setAdapter(currencyChooserAdapter);

        // Only afterTextChanged does work. The other two callbacks stay empty because filtering
        // needs the finished text, not the range being replaced.
        searchCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs only after each edit is applied, so query always holds the full
                // current text, including pastes and deletions.
                String query = editable.toString();
                filterCurrency(query);
            }
        });

        // Runs after the adapter and the watcher are in place, so the fill can notify an adapter
        // that already exists.
        getCurrencyData();
    }

    /**
     * Matches case-insensitively on getCurrencyName() or getCurrency(), so "DOL" keeps "Canadian
     * Dollar" and "US Dollar". An empty query is contained in every string, so clearing the box
     * brings back the whole list.
     */
    private void filterCurrency(String query) {
        // A new list is built on every keystroke and listCurrencyChooser is never changed, so
        // deleting characters widens the result again without reloading anything.
        ArrayList<CurrencyChooser> newCurrencyList = new ArrayList<>();
        for (CurrencyChooser currencyChooser : listCurrencyChooser){
            if (currencyChooser.getCurrencyName().toLowerCase().contains(query.toLowerCase()) || currencyChooser.getCurrency().toLowerCase().contains(query.toLowerCase())){
                newCurrencyList.add(currencyChooser);
            }
        }
        // setFilter receives a fresh list each time. Nothing done to it can affect
        // listCurrencyChooser.
        currencyChooserAdapter.setFilter(newCurrencyList);
        // An empty match list hides the RecyclerView entirely rather than showing zero rows. The
        // next query with at least one match makes it visible again.
        if (newCurrencyList.size() > 0){
            rvCurrencyChooser.setVisibility(View.VISIBLE);
        }else {
            rvCurrencyChooser.setVisibility(View.GONE);
        }
    }

    /**
     * Rows appear in the order they are added here. Each constructor call takes a display name, a
     * symbol and a code. Adding, removing or moving an entry changes only what is listed and in
     * what order; filterCurrency needs no update.
     */
    private void getCurrencyData() {
        CurrencyChooser file1 = new CurrencyChooser("UAE Dirham", "د.إ", "AED");
        listCurrencyChooser.add(file1);
        CurrencyChooser file2 = new CurrencyChooser("Afghani", "Af", "AFN");
        listCurrencyChooser.add(file2);
        CurrencyChooser file3 = new CurrencyChooser("Lek", "L", "ALL");
        listCurrencyChooser.add(file3);
        CurrencyChooser file4 = new CurrencyChooser("Armenian Dram", "Դ", "AMD");
        listCurrencyChooser.add(file4);
        CurrencyChooser file5 = new CurrencyChooser("Kwanza", "Kz", "AOA");
        listCurrencyChooser.add(file5);
        CurrencyChooser file6 = new CurrencyChooser("Argentine Peso", "$", "ARS");
        listCurrencyChooser.add(file6);
        CurrencyChooser file7 = new CurrencyChooser("Australian Dollar", "$", "AUD");
        listCurrencyChooser.add(file7);
        CurrencyChooser file8 = new CurrencyChooser("Aruban Guilder/Florin", "ƒ", "AWG");
        listCurrencyChooser.add(file8);
        CurrencyChooser file9 = new CurrencyChooser("Azerbaijanian Manat", "ман", "AZN");
        listCurrencyChooser.add(file9);
        CurrencyChooser file10 = new CurrencyChooser("Konvertibilna Marka", "КМ", "BAM");
        listCurrencyChooser.add(file10);
        CurrencyChooser file11 = new CurrencyChooser("Barbados Dollar", "$", "BBD");
        listCurrencyChooser.add(file11);
        CurrencyChooser file12 = new CurrencyChooser("Taka", "৳", "BDT");
        listCurrencyChooser.add(file12);
        CurrencyChooser file13 = new CurrencyChooser("Bulgarian Lev", "лв", "BGN");
        listCurrencyChooser.add(file13);
        CurrencyChooser file14 = new CurrencyChooser("Bahraini Dinar", "ب.د", "BHD");
        listCurrencyChooser.add(file14);
        CurrencyChooser file15 = new CurrencyChooser("Burundi Franc", "₣", "BIF");
        listCurrencyChooser.add(file15);
        CurrencyChooser file16 = new CurrencyChooser("Bermudian Dollar", "$", "BMD");
        listCurrencyChooser.add(file16);
        CurrencyChooser file17 = new CurrencyChooser("Brunei Dollar", "$", "BND");
        listCurrencyChooser.add(file17);
        CurrencyChooser file18 = new CurrencyChooser("Boliviano", "Bs.", "BOB");
        listCurrencyChooser.add(file18);
        CurrencyChooser file19 = new CurrencyChooser("Brazilian Real", "R$", "BRL");
        listCurrencyChooser.add(file19);
        CurrencyChooser file20 = new CurrencyChooser("Bahamian Dollar", "$", "BSD");
        listCurrencyChooser.add(file20);
        CurrencyChooser file21 = new CurrencyChooser("Ngultrum", "Nu. ", "BTN");
        listCurrencyChooser.add(file21);
        CurrencyChooser file22 = new CurrencyChooser("Pula", "P", "BWP");
        listCurrencyChooser.add(file22);
        CurrencyChooser file23 = new CurrencyChooser("Belarussian Ruble", "Br", "BYR");
        listCurrencyChooser.add(file23);
        CurrencyChooser file24 = new CurrencyChooser("Belize Dollar", "$", "BZD");
        listCurrencyChooser.add(file24);
        CurrencyChooser file25 = new CurrencyChooser("Canadian Dollar", "$", "CAD");
        listCurrencyChooser.add(file25);
        CurrencyChooser file26 = new CurrencyChooser("Congolese Franc", "₣", "CDF");
        listCurrencyChooser.add(file26);
        CurrencyChooser file27 = new CurrencyChooser("Swiss Franc", "₣", "CHF");
        listCurrencyChooser.add(file27);
        CurrencyChooser file28 = new CurrencyChooser("Chilean Peso", "$", "CLP");
        listCurrencyChooser.add(file28);
        CurrencyChooser file29 = new CurrencyChooser("Yuan", "¥", "CNY");
        listCurrencyChooser.add(file29);
        CurrencyChooser file30 = new CurrencyChooser("Colombian Peso", "$", "COP");
        listCurrencyChooser.add(file30);
        CurrencyChooser file31 = new CurrencyChooser("Costa Rican Colon", "₡", "CRC");
        listCurrencyChooser.add(file31);
        CurrencyChooser file32 = new CurrencyChooser("Cuban Peso", "$", "CUP");
        listCurrencyChooser.add(file32);
        CurrencyChooser file33 = new CurrencyChooser("Cape Verde Escudo", "$", "CVE");
        listCurrencyChooser.add(file33);
        CurrencyChooser file34 = new CurrencyChooser("Czech Koruna", "Kč", "CZK");
        listCurrencyChooser.add(file34);
        CurrencyChooser file35 = new CurrencyChooser("Djibouti Franc", "₣", "DJF");
        listCurrencyChooser.add(file35);
        CurrencyChooser file36 = new CurrencyChooser("Danish Krone", "kr", "DKK");
        listCurrencyChooser.add(file36);
        CurrencyChooser file37 = new CurrencyChooser("Dominican Peso", "$", "DOP");
        listCurrencyChooser.add(file37);
        CurrencyChooser file38 = new CurrencyChooser("Algerian Dinar", "د.ج", "DZD");
        listCurrencyChooser.add(file38);
        CurrencyChooser file39 = new CurrencyChooser("Egyptian Pound", "£", "EGP");
        listCurrencyChooser.add(file39);
        CurrencyChooser file40 = new CurrencyChooser("Nakfa", "Nfk", "ERN");
        listCurrencyChooser.add(file40);
        CurrencyChooser file42 = new CurrencyChooser("Ethiopian Birr", "Br", "ETB");
        listCurrencyChooser.add(file42);
        CurrencyChooser file43 = new CurrencyChooser("Euro", "€", "EUR");
        listCurrencyChooser.add(file43);
        CurrencyChooser file44 = new CurrencyChooser("Fiji Dollar", "$", "FJD");
        listCurrencyChooser.add(file44);
        CurrencyChooser file45 = new CurrencyChooser("Falkland Islands Pound", "£", "FKP");
        listCurrencyChooser.add(file45);
        CurrencyChooser file46 = new CurrencyChooser("Pound Sterling", "£", "GBP");
        listCurrencyChooser.add(file46);
        CurrencyChooser file47 = new CurrencyChooser("Lari", "ლ", "GEL");
        listCurrencyChooser.add(file47);
        CurrencyChooser file48 = new CurrencyChooser("Cedi", "₵", "GHS");
        listCurrencyChooser.add(file48);
        CurrencyChooser file49 = new CurrencyChooser("Gibraltar Pound", "£", "GIP");
        listCurrencyChooser.add(file49);
        CurrencyChooser file50 = new CurrencyChooser("Dalasi", "D", "GMD");
        listCurrencyChooser.add(file50);
        CurrencyChooser file51 = new CurrencyChooser("Guinea Franc", "₣", "GNF");
        listCurrencyChooser.add(file51);
        CurrencyChooser file52 = new CurrencyChooser("Quetzal", "Q", "GTQ");
        listCurrencyChooser.add(file52);
        CurrencyChooser file53 = new CurrencyChooser("Guyana Dollar", "$", "GYD");
        listCurrencyChooser.add(file53);
        CurrencyChooser file54 = new CurrencyChooser("Hong Kong Dollar", "$", "HKD");
        listCurrencyChooser.add(file54);
        CurrencyChooser file55 = new CurrencyChooser("Lempira", "L", "HNL");
        listCurrencyChooser.add(file55);
        CurrencyChooser file56 = new CurrencyChooser("Croatian Kuna", "Kn", "HRK");
        listCurrencyChooser.add(file56);
        CurrencyChooser file57 = new CurrencyChooser("Gourde", "G", "HTG");
        listCurrencyChooser.add(file57);
        CurrencyChooser file58 = new CurrencyChooser("Forint", "Ft", "HUF");
        listCurrencyChooser.add(file58);
        CurrencyChooser file59 = new CurrencyChooser("Rupiah", "Rp", "IDR");
        listCurrencyChooser.add(file59);
        CurrencyChooser file60 = new CurrencyChooser("New Israeli Shekel", "₪", "ILS");
        listCurrencyChooser.add(file60);
        CurrencyChooser file61 = new CurrencyChooser("Indian Rupee", "₹", "INR");
        listCurrencyChooser.add(file61);
        CurrencyChooser file62 = new CurrencyChooser("Iraqi Dinar", "ع.د", "IQD");
        listCurrencyChooser.add(file62);
        CurrencyChooser file63 = new CurrencyChooser("Iranian Rial", "﷼", "IRR");
        listCurrencyChooser.add(file63);
        CurrencyChooser file64 = new CurrencyChooser("Iceland Krona", "Kr", "ISK");
        listCurrencyChooser.add(file64);
        CurrencyChooser file65 = new CurrencyChooser("Jamaican Dollar", "$", "JMD");
        listCurrencyChooser.add(file65);
        CurrencyChooser file66 = new CurrencyChooser("Jordanian Dinar", "د.ا", "JOD");
        listCurrencyChooser.add(file66);
        CurrencyChooser file67 = new CurrencyChooser("Yen", "¥", "JPY");
        listCurrencyChooser.add(file67);
        CurrencyChooser file68 = new CurrencyChooser("Kenyan Shilling", "Sh", "KES");
        listCurrencyChooser.add(file68);
        CurrencyChooser file69 = new CurrencyChooser("Som", "Лв", "KGS");
        listCurrencyChooser.add(file69);
        CurrencyChooser file70 = new CurrencyChooser("Riel", "៛", "KHR");
        listCurrencyChooser.add(file70);
        CurrencyChooser file71 = new CurrencyChooser("North Korean Won", "₩", "KPW");
        listCurrencyChooser.add(file71);
        CurrencyChooser file72 = new CurrencyChooser("South Korean Won", "₩", "KRW");
        listCurrencyChooser.add(file72);
        CurrencyChooser file73 = new CurrencyChooser("Kuwaiti Dinar", "د.ك", "KWD");
        listCurrencyChooser.add(file73);
        CurrencyChooser file74 = new CurrencyChooser("Cayman Islands Dollar", "$", "KYD");
        listCurrencyChooser.add(file74);
        CurrencyChooser file75 = new CurrencyChooser("Tenge", "〒", "KZT");
        listCurrencyChooser.add(file75);
        CurrencyChooser file76 = new CurrencyChooser("Kip", "₭", "LAK");
        listCurrencyChooser.add(file76);
        CurrencyChooser file77 = new CurrencyChooser("Lebanese Pound", "ل.ل", "LBP");
        listCurrencyChooser.add(file77);
        CurrencyChooser file78 = new CurrencyChooser("Sri Lanka Rupee", "Rs", "LKR");
        listCurrencyChooser.add(file78);
        CurrencyChooser file79 = new CurrencyChooser("Liberian Dollar", "$", "LRD");
        listCurrencyChooser.add(file79);
        CurrencyChooser file80 = new CurrencyChooser("Loti", "L", "LSL");
        listCurrencyChooser.add(file80);
        CurrencyChooser file81 = new CurrencyChooser("Libyan Dinar", "ل.د", "LYD");
        listCurrencyChooser.add(file81);
        CurrencyChooser file82 = new CurrencyChooser("Moroccan Dirham", "د.م", "MAD");
        listCurrencyChooser.add(file82);
        CurrencyChooser file84 = new CurrencyChooser("Moldavian Leu", "L", "MDL");
        listCurrencyChooser.add(file84);
        CurrencyChooser file85 = new CurrencyChooser("Malagasy Ariary", "Ar", "MGA");
        listCurrencyChooser.add(file85);
        CurrencyChooser file86 = new CurrencyChooser("Denar", "ден", "MKD");
        listCurrencyChooser.add(file86);
        CurrencyChooser file87 = new CurrencyChooser("Kyat", "K", "MMK");
        listCurrencyChooser.add(file87);
        CurrencyChooser file88 = new CurrencyChooser("Tugrik", "₮", "MNT");
        listCurrencyChooser.add(file88);
        CurrencyChooser file89 = new CurrencyChooser("Pataca", "P", "MOP");
        listCurrencyChooser.add(file89);
        CurrencyChooser file90 = new CurrencyChooser("Ouguiya", "UM", "MRO");
        listCurrencyChooser.add(file90);
        CurrencyChooser file91 = new CurrencyChooser("Mauritius Rupee", "Rs", "MUR");
        listCurrencyChooser.add(file91);
        CurrencyChooser file92 = new CurrencyChooser("Rufiyaa", "ރ.", "MVR");
        listCurrencyChooser.add(file92);
        CurrencyChooser file93 = new CurrencyChooser("Kwacha", "MK", "MWK");
        listCurrencyChooser.add(file93);
        CurrencyChooser file94 = new CurrencyChooser("Mexican Peso", "$", "MXN");
        listCurrencyChooser.add(file94);
        CurrencyChooser file95 = new CurrencyChooser("Malaysian Ringgit", "RM", "MYR");
        listCurrencyChooser.add(file95);
        CurrencyChooser file96 = new CurrencyChooser("Metical", "MTn", "MZN");
        listCurrencyChooser.add(file96);
        CurrencyChooser file97 = new CurrencyChooser("Namibia Dollar", "$", "NAD");
        listCurrencyChooser.add(file97);
        CurrencyChooser file98 = new CurrencyChooser("Naira", "₦", "NGN");
        listCurrencyChooser.add(file98);
        CurrencyChooser file99 = new CurrencyChooser("Cordoba Oro", "C$", "NIO");
        listCurrencyChooser.add(file99);
        CurrencyChooser file100 = new CurrencyChooser("Norwegian Krone", "kr", "NOK");
        listCurrencyChooser.add(file100);
        CurrencyChooser file101 = new CurrencyChooser("Nepalese Rupee", "Rs", "NPR");
        listCurrencyChooser.add(file101);
        CurrencyChooser file102 = new CurrencyChooser("New Zealand Dollar", "$", "NZD");
        listCurrencyChooser.add(file102);
        CurrencyChooser file103 = new CurrencyChooser("Rial Omani", ".ر.ع", "OMR");
        listCurrencyChooser.add(file103);
        CurrencyChooser file104 = new CurrencyChooser("Balboa", "B/.", "PAB");
        listCurrencyChooser.add(file104);
        CurrencyChooser file105 = new CurrencyChooser("Nuevo Sol", "S/.", "PEN");
        listCurrencyChooser.add(file105);
        CurrencyChooser file106 = new CurrencyChooser("Kina", "K", "PGK");
        listCurrencyChooser.add(file106);
        CurrencyChooser file107 = new CurrencyChooser("Philippine Peso", "₱", "PHP");
        listCurrencyChooser.add(file107);
        CurrencyChooser file108 = new CurrencyChooser("Pakistan Rupee", "Rs", "PKR");
        listCurrencyChooser.add(file108);
        CurrencyChooser file109 = new CurrencyChooser("PZloty", "zł", "PLN");
        listCurrencyChooser.add(file109);
        CurrencyChooser file110 = new CurrencyChooser("Guarani", "₲", "PYG");
        listCurrencyChooser.add(file110);
        CurrencyChooser file111 = new CurrencyChooser("Qatari Rial", "ر.ق", "QAR");
        listCurrencyChooser.add(file111);
        CurrencyChooser file112 = new CurrencyChooser("Leu", "L", "RON");
        listCurrencyChooser.add(file112);
        CurrencyChooser file113 = new CurrencyChooser("Serbian Dinar", "din", "RSD");
        listCurrencyChooser.add(file113);
        CurrencyChooser file114 = new CurrencyChooser("Russian Ruble", "р.", "RUB");
        listCurrencyChooser.add(file114);
        CurrencyChooser file115 = new CurrencyChooser("Rwanda Franc", "₣", "RWF");
        listCurrencyChooser.add(file115);
        CurrencyChooser file116 = new CurrencyChooser("Saudi Riyal", "ر.س", "SAR");
        listCurrencyChooser.add(file116);
        CurrencyChooser file117 = new CurrencyChooser("Solomon Islands Dollar", "$", "SBD");
        listCurrencyChooser.add(file117);
        CurrencyChooser file118 = new CurrencyChooser("Seychelles Rupee", "Rs", "SCR");
        listCurrencyChooser.add(file118);
        CurrencyChooser file119 = new CurrencyChooser("Sudanese Pound", "£", "SDG");
        listCurrencyChooser.add(file119);
        CurrencyChooser file120 = new CurrencyChooser("Swedish Krona", "kr", "SEK");
        listCurrencyChooser.add(file120);
        CurrencyChooser file121 = new CurrencyChooser("Singapore Dollar", "$", "SGD");
        listCurrencyChooser.add(file121);
        CurrencyChooser file122 = new CurrencyChooser("Saint Helena Pound", "£", "SHP");
        listCurrencyChooser.add(file122);
        CurrencyChooser file123 = new CurrencyChooser("Leone", "Le", "SLL");
        listCurrencyChooser.add(file123);
        CurrencyChooser file124 = new CurrencyChooser("Somali Shilling", "Sh", "SOS");
        listCurrencyChooser.add(file124);
        CurrencyChooser file125 = new CurrencyChooser("Suriname Dollar", "$", "SRD");
        listCurrencyChooser.add(file125);
        CurrencyChooser file126 = new CurrencyChooser("Dobra", "Db", "STD");
        listCurrencyChooser.add(file126);
        CurrencyChooser file127 = new CurrencyChooser("Syrian Pound", "ل.س", "SYP");
        listCurrencyChooser.add(file127);
        CurrencyChooser file128 = new CurrencyChooser("Lilangeni", "L", "SZL");
        listCurrencyChooser.add(file128);
        CurrencyChooser file129 = new CurrencyChooser("Baht", "฿", "THB");
        listCurrencyChooser.add(file129);
        CurrencyChooser file130 = new CurrencyChooser("Somoni", "SM", "TJS");
        listCurrencyChooser.add(file130);
        CurrencyChooser file131 = new CurrencyChooser("Manat", "m", "TMT");
        listCurrencyChooser.add(file131);
        CurrencyChooser file132 = new CurrencyChooser("Tunisian Dinar", "د.ت", "TND");
        listCurrencyChooser.add(file132);
        CurrencyChooser file133 = new CurrencyChooser("Pa’anga", "T$", "TOP");
        listCurrencyChooser.add(file133);
        CurrencyChooser file134 = new CurrencyChooser("Turkish Lira", "₤", "TRY");
        listCurrencyChooser.add(file134);
        CurrencyChooser file135 = new CurrencyChooser("Trinidad and Tobago Dollar", "$", "TTD");
        listCurrencyChooser.add(file135);
        CurrencyChooser file136 = new CurrencyChooser("Taiwan Dollar", "$", "TWD");
        listCurrencyChooser.add(file136);
        CurrencyChooser file137 = new CurrencyChooser("Tanzanian Shilling", "Sh", "TZS");
        listCurrencyChooser.add(file137);
        CurrencyChooser file138 = new CurrencyChooser("Hryvnia", "₴", "UAH");
        listCurrencyChooser.add(file138);
        CurrencyChooser file139 = new CurrencyChooser("Uganda Shilling", "Sh", "UGX");
        listCurrencyChooser.add(file139);
        CurrencyChooser file140 = new CurrencyChooser("US Dollar", "$", "USD");
        listCurrencyChooser.add(file140);
        CurrencyChooser file141 = new CurrencyChooser("Peso Uruguayo", "$", "UYU");
        listCurrencyChooser.add(file141);
        CurrencyChooser file142 = new CurrencyChooser("Uzbekistan Sum", "so'm", "UZS");
        listCurrencyChooser.add(file142);
        CurrencyChooser file143 = new CurrencyChooser("Bolivar Fuerte", "Bs F", "VEF");
        listCurrencyChooser.add(file143);
        CurrencyChooser file144 = new CurrencyChooser("Dong", "₫", "VND");
        listCurrencyChooser.add(file144);
        CurrencyChooser file145 = new CurrencyChooser("Vatu", "Vt", "VUV");
        listCurrencyChooser.add(file145);
        CurrencyChooser file146 = new CurrencyChooser("Tala", "T", "WST");
        listCurrencyChooser.add(file146);
        CurrencyChooser file147 = new CurrencyChooser("CFA Franc BCEAO", "₣", "XOF");
        listCurrencyChooser.add(file147);
        CurrencyChooser file148 = new CurrencyChooser("East Caribbean Dollar", "$", "XCD");
        listCurrencyChooser.add(file148);
        CurrencyChooser file149 = new CurrencyChooser("CFP Franc", "₣", "XPF");
        listCurrencyChooser.add(file149);
        CurrencyChooser file150 = new CurrencyChooser("Yemeni Rial", "﷼", "YER");
        listCurrencyChooser.add(file150);
        CurrencyChooser file151 = new CurrencyChooser("Rand", "R", "ZAR");
        listCurrencyChooser.add(file151);
        CurrencyChooser file152 = new CurrencyChooser("Zambian Kwacha", "ZK", "ZMW");
        listCurrencyChooser.add(file152);
        CurrencyChooser file153 = new CurrencyChooser("Zimbabwe Dollar", "$", "ZWL");
        listCurrencyChooser.add(file153);

        // Required because the rows were added after setAdapter. Without this notify the adapter
        // is not told that its data set changed after the fill.
        currencyChooserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (isFrom != null && !isFrom.isEmpty() && !isFrom.equals("")){
            if (isFrom.equals("Home")){
                // Back is ignored when opened from Home; a currency must be chosen
            }else if (isFrom.equals("Settings")){
                // Opening SettingsActivity and then finishing replaces this screen with Settings.
                // It does not simply return to whatever activity lies beneath, so the result does
                // not depend on how the back stack was built.
                Intent intent = new Intent(CurrencyChooserActivity.this,SettingsActivity.class);
                startActivity(intent);
                finish();
            }else {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }
}
