/*
 * Turns the bundled city asset into either a grouped list of names or a name-keyed lookup of
 * coordinates and region codes. Both public methods go through readCities, which re-reads and
 * re-parses the asset on each call and shares no state between calls. The grouped list depends on
 * the file's order: a letter header is added whenever the letter changes from the previous city.
 */
package im.huiyijia.app.util;

import android.content.Context;
import android.util.Xml;

import im.huiyijia.app.model.entry.CityEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the city list from assets/city.xml, ordered by letter:
 * {@code <cities><city letter="B" name="北京" lat="39.90" lng="116.40" code="110100"/>...</cities>}
 */
public class XMLParseUtil {

    private static final String CITY_FILE = "city.xml";

    /**
     * 城市名列表，每个字母的城市前插入该字母作为分组标题
     */
    public static List<String> parseCity(Context context) {
        List<String> items = new ArrayList<String>();
        String letter = null;
        // letter starts null, so the first city always gets a header. With cities lettered B, B, C
        // the list becomes B, name1, name2, C, name3; a letter that comes back later gets a second
        // header.
        for (XmlCity city : readCities(context)) {
            if (!city.letter.equals(letter)) {
                letter = city.letter;
                items.add(letter);
            }
            items.add(city.name);
        }
        return items;
    }

    /**
     * 城市名 → 城市信息
     */
    public static HashMap<String, CityEntry> parseCityEntry(Context context) {
        HashMap<String, CityEntry> entries = new HashMap<String, CityEntry>();
        for (XmlCity city : readCities(context)) {
            CityEntry entry = new CityEntry();
            entry.setCityName(city.name);
            entry.setLatitude(city.latitude);
            entry.setLongitude(city.longitude);
            entry.setRegionCode(city.regionCode);
            // Cities sharing a name collapse to one key, and the later entry wins.
            entries.put(city.name, entry);
        }
        return entries;
    }

    private static List<XmlCity> readCities(Context context) {
        List<XmlCity> cities = new ArrayList<XmlCity>();
        try {
            // Any read or XML failure is only printed, and the method returns the cities parsed up
            // to that point, possibly none.
            InputStream in = context.getAssets().open(CITY_FILE);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // The event loop starts at START_DOCUMENT and advances with next(); only city
                // start tags are read, so nesting and other elements are ignored.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
                        XmlCity city = new XmlCity();
                        city.letter = parser.getAttributeValue(null, "letter");
                        city.name = parser.getAttributeValue(null, "name");
                        // Number parsing is outside the caught exceptions: a missing or malformed
                        // lat, lng or code attribute throws out of the method.
                        city.latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        city.longitude = Double.parseDouble(parser.getAttributeValue(null, "lng"));
                        city.regionCode = Integer.parseInt(parser.getAttributeValue(null, "code"));
                        cities.add(city);
                    }
                }
            } finally {
                // Closed in finally, so the asset stream is released even when parsing throws.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Holds one city's attributes as parsed, before they are copied into a CityEntry.
     */
    private static class XmlCity {
        String letter;
        String name;
        double latitude;
        double longitude;
        int regionCode;
    }
}
