/*
 * Tab screen that lists all accounts in a web page and keeps a stack of earlier titles while the
 * user goes into categories. applyCategory pushes the title on screen and replaces it with the
 * category named by the URL's last query value. While the WebView can go back and the stack holds
 * more than one entry, Back restores the top title and pops it. Any other Back empties the stack
 * and restores the header and buttons.
 */
package com.bradavia.android.whbxx.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.bradavia.android.whbxx.BaseWebActivity;
import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AllActivity extends BaseWebActivity {
    /**
     * Each entry is the title that was on screen when a category was opened; the newest is at the
     * end.
     */
    List<String> categoryStack = new ArrayList<String>();

    private View.OnClickListener titleClickListener = new BackClickListener(this);

    /**
     * 当前标题入栈，标题改为链接参数中的分类名称
     */
    final void applyCategory(String url, String encoding) {
        String currentTitleText = getTitleView().getText().toString();
        categoryStack.add(currentTitleText);

        String categoryText = getString(R.string.loading_title);
        int queryIndex = url.indexOf('?');
        int index = url.lastIndexOf('=');
        // The value after the last '=' is used only if that '=' comes after '?' and is not the
        // last character. For example, "x?c=abc" gives "abc" (decoded), while "x?c=" and "a=b?c"
        // keep the loading title.
        if ((queryIndex >= 0) && (index > queryIndex) && (index < url.length() - 1)) {
            try {
                categoryText = URLDecoder.decode(url.substring(index + 1), encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        getTitleView().setText(categoryText);
        showNoNetwork();
    }

    final void updateCategoryVisibility() {
        String currentTitleText = getTitleView().getText().toString();
        // Needs at least two entries; onKeyDown checks size > 1 before calling.
        String lastTitleText = categoryStack.get(categoryStack.size() - 2);

        String homeSortText = getString(R.string.search_animi_title);
        // The search button is shown only when the title being left is the home sort title and the
        // entry below the top is different.
        if (currentTitleText.equals(homeSortText) && !lastTitleText.equals(homeSortText)) {
            getSearchButton().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        addJsInterface("AllList");
        addJsInterface("Detail");
        setTitleText(R.string.all_header);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new AllWebViewClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_webbase);
        initViews();
        getScanButton().setVisibility(View.VISIBLE);
        getFooterLayout().setOnClickListener(titleClickListener);
        // The list page is loaded from the server base URL with the version parameter appended.
        getWebView().loadUrl(DialogUtil.appendVersionParam(ServerUrls.baseUrl.concat("/AllList.aspx")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: visibility is checked on the title being left, then the top entry is
        // shown, and only then popped.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && getWebView().canGoBack() && (categoryStack.size() > 1)) {
            updateCategoryVisibility();
            getTitleView().setText(categoryStack.get(categoryStack.size() - 1));
            categoryStack.remove(categoryStack.size() - 1);
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            categoryStack.clear();
            getTitleView().setText(R.string.all_header);
            getFooterLayout().setClickable(false);
            getRightButton().setVisibility(View.GONE);
            getSearchButton().setVisibility(View.VISIBLE);
        }
        // Both branches still pass the key to the base class, so its own Back handling runs after
        // the title update.
        return super.onKeyDown(keyCode, event);
    }
}
