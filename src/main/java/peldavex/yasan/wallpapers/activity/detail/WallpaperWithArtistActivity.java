/*
 * Shows one artist's wallpapers in a grid, with an artist profile header above them and an empty
 * footer below. onCreate attaches an adapter and layout manager to an empty list. It then parses
 * the wallpaper catalogue JSON (the copy saved in preferences, or the bundled asset when none is
 * saved) and keeps each entry whose artist equals the "artist" extra. The list is then reversed,
 * wrapped in header and footer items built from intent extras, and published with one refresh. A
 * span lookup makes the header and footer fill the grid width, and an analytics event records the
 * opened artist.
 */
package peldavex.yasan.wallpapers.activity.detail;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import common.settings.SettingsChecker;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import walls.app.core.adapter.ArtistWallpapersAdapter;
import walls.app.core.adapter.WallpapersAdapter;
import walls.app.core.model.Artist;
import walls.app.core.model.ArtistListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peldavex.yasan.wallpapers.R;
import peldavex.yasan.wallpapers.helper.VarColumnGridLayoutManager;

/**
 * The list holds, in order, one header item carrying the Artist, the matching wallpapers, and one
 * footer item; the public fields are set only in onCreate.
 */
public class WallpaperWithArtistActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ArtistWallpapersAdapter adapter;
    public VarColumnGridLayoutManager layoutManager;
    /**
     * One element type serves every row: the no-arg ArtistListItem constructor makes the footer
     * and the Artist constructor makes the header.
     */
    public ArrayList<ArtistListItem> wallpapers;

    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load layout resource for the page
        setContentView(R.layout.activity_only_recyclerview);

        // Private preferences file named after the package; its "json_wallpapers" entry, when
        // present, replaces the bundled catalogue.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // RecyclerView(Wallpapers)
        recyclerView = findViewById(R.id.recyclerView);
        wallpapers = new ArrayList<>();

        // The adapter is attached while the list is still empty; items are added further down and
        // shown by the single notifyDataSetChanged call after the header is inserted.
        adapter = new ArtistWallpapersAdapter(this, wallpapers, mFirebaseAnalytics, SettingsChecker.isDarkTheme(this));
        layoutManager = new VarColumnGridLayoutManager(getApplicationContext(), 200);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if(getIntent().getExtras() == null)
            finish();

        // The artist name is the filter key: only entries whose artist field equals it exactly,
        // letter case included, are kept.
        String artist = getIntent().getExtras().getString("artist");
        if("".equals(artist))
            finish();

        String url_prefix = getString(R.string.url_prefix_wallpapers),
                url_suffix = getString(R.string.url_format_suffix),
                url_tn_suffix = getString(R.string.url_thumbnail_suffix),
                url_insp_suffix = getString(R.string.url_insp_suffix);

        /// Load wallpapers from the saved JSON string, falling back to the one stored in assets
        try {
            InputStream is = this.getAssets().open("Wallpapers.json");
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            String json_string = new String(buffer, StandardCharsets.UTF_8);
            // The asset text is only the fallback: getString returns it when no "json_wallpapers"
            // value is stored, though the asset is opened and read in both cases.
            JSONArray jsonArray = new JSONArray(preferences.getString("json_wallpapers", json_string));
            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String url, id;

                ArtistListItem wallpaper = new ArtistListItem();

                wallpaper.name = jsonObject.getString("name");
                wallpaper.artist = jsonObject.getString("artist");
                wallpaper.insp = jsonObject.getString("insp");
                // Worked example: with prefix P, format suffix S and thumbnail suffix T, an entry
                // url "x" gives url "Px", urlFull "PxS" and urlThumbnail "PxTS".
                url = url_prefix + jsonObject.getString("url");
                wallpaper.url = url;
                wallpaper.urlFull = url + url_suffix;
                wallpaper.urlThumbnail = url + url_tn_suffix + url_suffix;
                wallpaper.urlInspLink = jsonObject.getString("url_insp_link");
                wallpaper.comment = jsonObject.getString("comment");
                wallpaper.collection = jsonObject.getString("collection");
                wallpaper.width = jsonObject.getString("w");
                wallpaper.height = jsonObject.getString("h");
                id = jsonObject.getString("id");
                wallpaper.making = jsonObject.getString("making");
                wallpaper.shop = jsonObject.getString("shop");
                wallpaper.id = id;

                // Flags are stored as strings, and only the exact text "1" counts as true; urlInsp
                // stays empty when the entry has no inspiration image.
                if(jsonObject.getString("has_insp_img").equals("1"))
                    wallpaper.urlInsp = url + url_insp_suffix + url_suffix;
                else
                    wallpaper.urlInsp = "";

                if(jsonObject.getString("fav").equals("1"))
                    wallpaper.fav = true;
                else
                    wallpaper.fav = false;

                if(jsonObject.getString("is_amoled").equals("1"))
                    wallpaper.isAmoled = true;
                else
                    wallpaper.isAmoled = false;
                if(jsonObject.getString("hasUltra").equals("1"))
                    wallpaper.hasUltra = true;
                else
                    wallpaper.hasUltra = false;

                // An empty variants string counts as 0 variants; any other value is parsed as a
                // decimal int.
                String varStr = jsonObject.getString("variants");
                int variantAmount = 0;
                if (!"".equals(varStr)) {
                    variantAmount = Integer.parseInt(varStr);
                }
                wallpaper.variants = variantAmount;

                if(jsonObject.getString("collection_exclusive").equals("1"))
                    wallpaper.collectionExclusive = true;
                else
                    wallpaper.collectionExclusive = false;

                // Every field is read before this check, so a missing key in any entry throws
                // JSONException, whether or not that entry matches the artist.
                if(wallpaper.artist.equals(artist))
                    wallpapers.add(wallpaper);
            }
        } catch (JSONException | IOException f) {
            // A JSON or IO failure ends parsing; items added before it stay in the list, and the
            // header and footer are still added below.
            f.printStackTrace();
        }
        // The list is reversed before the header and footer are added, so they stay at the ends.
        // For example, matches A, B, C in catalogue order end up as header, C, B, A, footer.
        Collections.reverse(wallpapers);
        wallpapers.add(new ArtistListItem());
        Artist artistInfo = new Artist();
        artistInfo.name = artist;
        Bundle extras = getIntent().getExtras();
        if(extras == null)
            finish();
        // Header fields come straight from extras: getString gives null for a missing key, and
        // getBoolean gives false when "com" is absent.
        artistInfo.profileImage = extras.getString("profile_image");
        artistInfo.profileImageDark = extras.getString("profile_image_dark");
        artistInfo.about = extras.getString("about");
        artistInfo.button1 = extras.getString("b1");
        artistInfo.button2 = extras.getString("b2");
        artistInfo.button3 = extras.getString("b3");
        artistInfo.button4 = extras.getString("b4");
        artistInfo.button1Link = extras.getString("b1_link");
        artistInfo.button2Link = extras.getString("b2_link");
        artistInfo.button3Link = extras.getString("b3_link");
        artistInfo.button4Link = extras.getString("b4_link");
        artistInfo.com = extras.getBoolean("com");
        wallpapers.add(0, new ArtistListItem(artistInfo));
        adapter.notifyDataSetChanged();

        // View types 0 and 2 span all columns, every other item takes one column
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The header and footer take every column, e.g. all 3 spans of a 3-column grid,
                // while each wallpaper takes one span.
                int viewType = adapter.getItemViewType(i);
                return (viewType == WallpapersAdapter.TYPE_HEADER || viewType == WallpapersAdapter.TYPE_FOOTER) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                layoutManager.findFirstVisibleItemPosition();
            }
        });

        // Log opened artist
        Bundle bundle = new Bundle();
        bundle.putString("name", artist);
        mFirebaseAnalytics.logEvent("artist_opened", bundle);
    }
}
