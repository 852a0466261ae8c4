/*
 * Shows one info item passed in the intent extra "detail": its image, title, date, HTML content
 * and description, on a themed screen. onCreate first themes the views in initFields, then fills
 * them in loadDetail. The image comes from FInfoFragment.cachedBitmap when that soft reference
 * still holds a usable bitmap. Otherwise a new ImageLoader fetches it by URL, and the loader is
 * released in onDestroy.
 */
package com.ralritia.footballchannel.ui.main.info;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.core.api.model.InfoItem;
import com.ralritia.footballchannel.core.image.ImageCache;
import com.ralritia.footballchannel.core.image.ImageLoader;
import com.ralritia.footballchannel.inject.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragmentActivity;

public class FInfoDetailsActivity extends BaseFragmentActivity {

    /**
     * Created only when the cached bitmap cannot be used, and null otherwise, which is why
     * onDestroy checks it.
     */
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finfo_detail);

        initFields();
        loadDetail();

    }

    private void initFields() {
        ThemeManager themeManager = ServiceLocator.get(ThemeManager.class);
        Drawable bg = themeManager.getDrawable(this, ThemeKey.COMMON_PAGE_BG);
        findViewById(R.id.finfo_detail_root).setBackgroundDrawable(bg);

        ImageButton back = (ImageButton) findViewById(R.id.finfo_detail_back);
        back.setOnClickListener(backClickListener);

        bg = themeManager.getDrawable(this, ThemeKey.FINFO_DETAIL_BACK_BG);
        back.setBackgroundDrawable(bg);

        bg = themeManager.getDrawable(this, ThemeKey.FINFO_DETAIL_ACTOIN_BAR_BG);
        findViewById(R.id.finfo_detail_action_bar).setBackgroundDrawable(bg);

        int textColor = themeManager.getColor(this, ThemeKey.FINFO_DETAIL_TITLE_COLOR);
        TextView tv = ((TextView) findViewById(R.id.finfo_detail_title));
        tv.setTextColor(textColor);

        textColor = themeManager.getColor(this, ThemeKey.FINFO_DETAIL_DATE_COLOR);
        tv = ((TextView) findViewById(R.id.finfo_detail_date));
        tv.setTextColor(textColor);

        textColor = themeManager.getColor(this, ThemeKey.FINFO_DETAIL_TITLE_DETAIL);
        ((TextView) findViewById(R.id.finfo_description)).setTextColor(textColor);

        textColor = themeManager.getColor(this, ThemeKey.FINFO_DETAIL_CONTENT_COLOR);
        ((TextView) findViewById(R.id.finfo_detail_content)).setTextColor(textColor);
    }

    private void loadDetail() {
        // Requires the extras to carry an InfoItem under "detail", the key
        // FInfoFragment.openDetailActivity uses.
        InfoItem detail = (InfoItem) getIntent().getExtras().getSerializable("detail");
        ImageView imageView = (ImageView) findViewById(R.id.finfo_detail_image);
        Bitmap bm = null;
        // cachedBitmap is a static field that may be null, so get() can throw. Any Throwable is
        // printed and the bitmap is treated as missing.
        try {
            bm = FInfoFragment.cachedBitmap.get();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A recycled bitmap cannot be drawn, so that case also falls through to loading by URL.
        if (bm != null && !bm.isRecycled()) {
            imageView.setImageBitmap(bm);
        } else {
            // no cached bitmap: load the image with an eighth of the heap as cache
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            // With maxMemory at 64 MB (67108864 bytes), cacheSize is 8388608 bytes.
            imageLoader = new ImageLoader(new ImageCache(), cacheSize);
            imageView.setTag(detail.getImageUrl());
            imageLoader.load(imageView, detail.getImageUrl());
        }

        ((TextView) findViewById(R.id.finfo_detail_title)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.finfo_detail_date)).setText(detail.getDate());

        TextView tv = (TextView) findViewById(R.id.finfo_detail_content);
        String content = detail.getContent();
        // Null or empty content leaves the view blank. Otherwise each "&#xD;&#xA;" sequence
        // becomes <br>, so the breaks survive Html.fromHtml.
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("&#xD;&#xA;", "<br>");
            tv.setText(Html.fromHtml(content));
        } else {
            tv.setText("");
        }
        ((TextView) findViewById(R.id.finfo_description)).setText(detail.getDescription());
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the URL path creates a loader, so there may be nothing to release.
        if (imageLoader != null) {
            imageLoader.release();
        }
    }

}
