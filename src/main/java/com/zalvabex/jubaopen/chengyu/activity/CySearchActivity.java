/*
 * Runs an idiom search and lists the hits. A search intent carries the query in
 * SearchManager.QUERY, whether it starts the activity or reaches it later through onNewIntent.
 * doMySearch matches the query against the chengyu column and puts the results into the list
 * adapter. The toolbar SearchView is tied to this activity's searchable configuration, and tapping
 * a row hands that Chengyu to the detail-screen helper.
 */
package com.zalvabex.jubaopen.chengyu.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.CYUIHelper;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;
import com.zalvabex.jubaopen.chengyu.TodayAdapter;
import com.zalvabex.jubaopen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cy_search)
public class CySearchActivity extends AppCompatActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private String query;

    private TodayAdapter todayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts on an empty list, so nothing shows until a search returns matches.
        List<Chengyu> dataList = new ArrayList<>();

        todayAdapter = new TodayAdapter(R.layout.item_lib_adapter, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(todayAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        Intent intent = getIntent();
        // Only a search intent triggers a query; any other launch leaves the list empty.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            doMySearch(query);
        }

        todayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the latest result list
                // set by doMySearch.
                CYUIHelper.getInstance().toIdiomDetailActivity(CySearchActivity.this, (Chengyu) adapter.getData().get(position));
            }
        });
    }

    /**
     * Substring match: for the query "马" the pattern is "%马%", so every row whose chengyu text
     * contains that character matches. When nothing matches, a toast names the query and the
     * previous results stay on screen. A database error is only logged.
     */
    private void doMySearch(String query) {
        try {
            List<Chengyu> matches = DbHelper.getInstance().getDbManager().selector(Chengyu.class).where("chengyu", "LIKE", "%" + query + "%").findAll();
            if (matches != null && !matches.isEmpty()) {
                todayAdapter.setNewData(matches);
            } else {
                ToastUtils.showShortToast("未找到相关跟" + query + "的成语");
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //获取toolbar中的SearchView
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Linking the SearchView to the searchable info makes a submitted query arrive as an
        // ACTION_SEARCH intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest search rather than the original
        // launch.
        setIntent(intent);
        query = intent.getStringExtra(SearchManager.QUERY);
        doMySearch(query);
    }
}
