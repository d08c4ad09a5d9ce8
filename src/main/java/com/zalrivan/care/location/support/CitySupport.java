/*
 * Loads city rows from the bundled city.xls asset into a code-to-name map and into a list of City
 * objects, sorted by the first letter of the pinyin of each name's first character. A single
 * lazily created instance holds both collections. initCity runs loadCity on a new thread, while
 * getCityList and getCityName read those same collections, so what they return depends on whether
 * loading has finished.
 */
package com.zalrivan.care.location.support;

import android.content.Context;

import com.zalrivan.care.location.domain.City;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.KJActivityManager;

/**
 * 城市数据
 */
public class CitySupport {

    private static CitySupport citySupport;
    private Context mCtx;
    private Map cityMap = new HashMap();
    private ArrayList cityList = new ArrayList();

    private CitySupport(final Context ctx) {
        this.mCtx = ctx;
    }

    public synchronized static CitySupport getInstance() {
        if (null == citySupport) {
            // Keeps the application context of the current top activity, so the first call needs
            // an activity on top.
            citySupport = new CitySupport(KJActivityManager.create().topActivity().getApplicationContext());
        }
        return citySupport;
    }

    public ArrayList getCityList() {
        return cityList;
    }

    public String getCityName(String key) {
        if (!cityMap.containsKey(key)) {
            // Unknown codes, including any asked for before loading completes, yield this fixed
            // placeholder text instead of null.
            return "未设置";
        }
        return (String) cityMap.get(key);
    }

    public void initCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCity();
            }
        }).start();
    }

    /**
     * Each call appends every row to the list again, so calling it twice duplicates list entries,
     * while map entries are simply overwritten.
     */
    public void loadCity() {
        Workbook workbook = null;
        try (InputStream in = mCtx.getAssets().open("city.xls", 0)) {
            workbook = Workbook.getWorkbook(in);
            Sheet rs = workbook.getSheet(0);
            int rows = rs.getRows();
            // Row 0 is skipped as a header; column 0 holds the code and column 2 the name.
            for (int i = 1; i < rows; i++) {
                City city = new City();
                String cityCode = rs.getCell(0, i).getContents();
                String cityName = rs.getCell(2, i).getContents();
                city.setCode(cityCode);
                city.setName(cityName);
                // The index letter comes from the first pinyin reading of the name's first
                // character; for example, a reading of "bei3" gives "B".
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(cityName.charAt(0));
                city.setPinyinIndex(pinyin[0].substring(0, 1).toUpperCase(Locale.getDefault()));
                cityList.add(city);
                cityMap.put(cityCode, cityName);
            }
            // Only the initial letters are compared, so cities sharing a letter keep their
            // spreadsheet order, because Collections.sort is stable.
            Collections.sort(cityList, new Comparator<City>() {
                @Override
                public int compare(City lhs, City rhs) {
                    String[] pinyin1 = PinyinHelper.toHanyuPinyinStringArray(lhs.getName().charAt(0));
                    String[] pinyin2 = PinyinHelper.toHanyuPinyinStringArray(rhs.getName().charAt(0));
                    String initial1 = pinyin1[0].substring(0, 1).toUpperCase(Locale.getDefault());
                    String initial2 = pinyin2[0].substring(0, 1).toUpperCase(Locale.getDefault());
                    return initial1.compareTo(initial2);
                }
            });
        } catch (Exception e) {
            // Any failure is only logged, and rows added before it stay in the list and map.
            KJLoger.error("read excel error", e);
        } finally {
            // The asset stream closes with the try, on every path.
            if (workbook != null) {
                workbook.close();
            }
        }
    }
}
