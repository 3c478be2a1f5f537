/*
 * Artist page adapter. Any item that carries artistInfo becomes the header, and the base class
 * binds the wallpapers and the footer. The header shows the artist's name, about text, and the
 * dark or light profile image depending on isDark. It maps the artist's four button texts and
 * links to four fixed buttons by index. Clicking a shown button logs "artist_button_clicked" with
 * the artist name and button text, then opens the link with ACTION_VIEW.
 */
package walls.app.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import peldavex.yasan.wallpapers.R;
import walls.app.core.model.Artist;
import walls.app.core.model.ArtistListItem;

/**
 * An artist's page: the artist's header with up to four link buttons, the wallpapers, the footer.
 */
public class ArtistWallpapersAdapter extends WallpapersAdapter<ArtistListItem> {

    /**
     * The order matches the texts and links arrays below, so index 0 pairs bt_link_1 with button1
     * and button1Link.
     */
    private static final int[] BUTTON_IDS = {R.id.bt_link_1, R.id.bt_link_2, R.id.bt_link_3, R.id.bt_link_4};

    public final FirebaseAnalytics analytics;

    public ArtistWallpapersAdapter(Activity activity, List<ArtistListItem> wallpapers, FirebaseAnalytics analytics, boolean isDark) {
        // Uses the activity's package-named private preferences, which is where the base class
        // stores likes.
        super(activity, wallpapers, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE), isDark);
        this.analytics = analytics;
    }

    @Override
    protected boolean isHeader(ArtistListItem item) {
        return item.artistInfo != null;
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.item_artist_header;
    }

    @Override
    protected void bindHeader(View header, ArtistListItem item) {
        Artist artist = item.artistInfo;
        ((TextView) header.findViewById(R.id.tv_name)).setText(artist.name);
        ((TextView) header.findViewById(R.id.tv_about)).setText(artist.about);
        // In dark theme profileImageDark is loaded in place of profileImage.
        ImageLoader.getInstance().displayImage(isDark ? artist.profileImageDark : artist.profileImage,
                (ImageView) header.findViewById(R.id.iv_profile));

        String[] texts = {artist.button1, artist.button2, artist.button3, artist.button4};
        String[] links = {artist.button1Link, artist.button2Link, artist.button3Link, artist.button4Link};
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = header.findViewById(BUTTON_IDS[i]);
            String text = texts[i];
            String link = links[i];
            // Null or empty text hides the button. An artist with only button1 and button3 shows
            // two buttons, and the gaps are skipped.
            if (text == null || text.isEmpty()) {
                button.setVisibility(View.GONE);
                continue;
            }
            // Visibility is set to VISIBLE explicitly because a reused header may still hide this
            // button from an earlier bind.
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            // Text and link are captured on each loop pass, so each button logs and opens its own
            // pair.
            button.setOnClickListener(view -> {
                Bundle event = new Bundle();
                event.putString("artist", artist.name);
                event.putString("button", text);
                analytics.logEvent("artist_button_clicked", event);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            });
        }
    }
}
