/*
 * Fetches a list of articles from a search request, shows them in a pull-to-refresh list, and
 * opens an article's detail screen when a row is tapped. onCreate sets up the shared image-loading
 * options before any view exists. onCreateView inflates the layout, wires the list listeners and
 * posts the first request with an empty start id. On success the response's mainData is parsed
 * with Gson into mList, then a handler message builds a new adapter over that list and attaches
 * it. Each of the three request callbacks hides the progress dialog and ends the list's refresh
 * state.
 */
package com.rendatia.pathfinder.fragments.healtheducation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelDetailActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索文章列表
 */
public class HealthChannelSearchFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; findViews looks up the list inside it.
     */
    private View                      contentView;

    /**
     * Both the loader and its options are used by every adapter row, so they must be set in
     * onCreate before the adapter can bind a row.
     */
    private ImageLoader            imageLoader;
    private DisplayImageOptions    options;

    /**
     * Null until the first successful response, then replaced by each later one; the adapter keeps
     * the reference it was given when it was built.
     */
    private List<EssayList> mList;
    /**
     * Written by getView for the row it is binding, so it only describes that row during that
     * call; clicks read the adapter list instead.
     */
    private EssayList essayEntity = null;

    private PullRefreshAndLoadMoreListView mListView;
    private HealthEducationFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadUrlImage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.health_education_fragment, container,false);
        findViews(contentView);
        // An empty start id is passed to RequestParamsHelper together with 0 to request the first
        // page of results.
        loadData("");
        return contentView;
    }

    private void findViews(View contentView) {

        mListView = (PullRefreshAndLoadMoreListView) contentView.findViewById(R.id.health_education_fragment_listview);
        // 下拉刷新监听器
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }

        });

        // 上拉加载监听器，到了最底部的监听器
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Ends the load-more state right away without sending a request, so the footer
                // does not stay in its loading state.
                mListView.onLoadMoreComplete();
            }
        });
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment; the
     * message's what value is ignored, and any message rebuilds the list adapter.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initLisView();
        }
    };
    private void initLisView() {
        // A fresh adapter is made on each call instead of notifying the old one, so the list goes
        // back to the top and shows whatever mList holds at this moment.
        mAdapter = new HealthEducationFragmentAdapter(getActivity(),mList);
        mListView.setAdapter(mAdapter);
    }

    private void initLoadUrlImage(){
        imageLoader=ImageLoader.getInstance();
        // These decoding options are passed to the image loader through decodingOptions below.
        BitmapFactory.Options opt=new BitmapFactory.Options();
        opt.inPurgeable=true;
        opt.inInputShareable=true;
        // A sample size of 2 decodes at half width and height, so an 800x600 image is held as
        // 400x300, a quarter of the pixels.
        opt.inSampleSize = 2;
        //初始化UrlImageLoad
        options=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.expert_default)//加载中显示的图片
                .showImageForEmptyUri(R.drawable.expert_default)
                .showImageOnFail(R.drawable.expert_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的缩放类型，该方法对输出图像的影响

                .bitmapConfig(Bitmap.Config.RGB_565)//设置图像的解码类型
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .delayBeforeLoading(200)
                .decodingOptions(opt)
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    private void loadData(String startId) {
        /*
         * 启动网络请求，则显示ProgressDialog
         */
        showProgressDialog();

        // The request carries no RequestParams; its body is the text built by RequestParamsHelper
        // and sent with the configured content type.
        mAsyncHttpClient.post(
                // -1.传入上下文
                getActivity(),
                // -2.传入URL层面的链接地址
                NetLayerConfigParams.BASE_URL,
                // -3.传入网络层面的RequestParams参数，无参数则传入null
                null,
                // -4.传入文本内容，注意，文本内容是#getRequestParams的核心内容，如果需要修改参数的对象构造，则可以去RequestParamsHelper进行处理
                RequestParamsHelper.getHealthChannelSearchEssayList(startId,0),
                // -5.传入内容类型
                NetLayerConfigParams.CONTENT_TYPE,
                // -6.传入事件回调，注意：ReturnInfo是接送自定义事件内容的类型
                new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // The new ArrayList is overwritten on the next line by the Gson result.
                        mList = new ArrayList<EssayList>();
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the generic List<EssayList> type that
                        // erasure would otherwise drop, so Gson builds EssayList objects rather
                        // than maps.
                        mList = gson.fromJson(response.mainData, new TypeToken<List<EssayList>>(){}.getType());
                        // The adapter is attached through the handler's message queue, so it runs
                        // after this callback has returned.
                        handler.sendEmptyMessage(0);
                        /*
                         * 网络请求成功之后，隐藏ProgressDialog
                         */
                        hideProgressDialog();

                        /* 列表刷新完成 */
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        // On a server error code mList is left as it was, so any list already
                        // shown stays on screen.
                        super.onErrorCodeError(errorCode, errorMsg);
                        /*
                         * 网络请求失败之后，隐藏ProgressDialog
                         */
                        hideProgressDialog();

                        /* 列表刷新完成 */
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        // On an HTTP failure mList is likewise left unchanged.
                        super.onHttpError(errorCode, errorMsg);
                        /*
                         * 网络请求失败之后，隐藏ProgressDialog
                         */
                        hideProgressDialog();

						/* 列表刷新完成 */
                        mListView.onRefreshComplete();
                    }

                });
    }

    /**
     * 文章列表适配器
     */
    private class HealthEducationFragmentAdapter extends BaseAdapter {
        private Context context;
        private List<EssayList> mListAdapter ;
        public HealthEducationFragmentAdapter(Context context , List<EssayList> mList) {
            super();
            this.context = context;
            mListAdapter = mList;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            // 优化：如果converView为null区创建，否则直接使用
            if (converView == null) {
                // A recycled row is reused as-is, so every view in it is rebound below to keep old
                // values from showing.
                converView = LayoutInflater.from(context).inflate(
                        R.layout.health_education_fragment_item, parent, false);
            }
            // The row's entry is read by position from the list given to this adapter, not from
            // the fragment's current mList.
            essayEntity = mListAdapter.get(position);

             /*父布局*/
            TextView title = (TextView) converView.findViewById(R.id.title);
            TextView readCount = (TextView) converView.findViewById(R.id.readCount);
            TextView reviewCount = (TextView) converView.findViewById(R.id.reviewCount);
            TextView upCount = (TextView) converView.findViewById(R.id.upCount);
            TextView provenance = (TextView) converView.findViewById(R.id.provenance);
            ImageView image = (ImageView) converView.findViewById(R.id.imagePath);
            // The same image path is used for every row, so the entry's own data does not choose
            // the image.
            String imagePath = "https://images.example/smart/ueditor/jsp/upload/templateImage/092.jpg";
            imageLoader.displayImage(imagePath, image, options);
            title.setText(essayEntity.getTitle());
            readCount.setText(essayEntity.getReadCount());
            reviewCount.setText(essayEntity.getReviewCount());
            upCount.setText(essayEntity.getUpCount());
            provenance.setText(essayEntity.getProvenance());
             /* 内容布局 */
            LinearLayout contentLayout = (LinearLayout) converView
                    .findViewById(R.id.converview_ll);
            // A new listener is set on each bind so that a recycled row opens the entry for its
            // current position, not the one it was first built for.
            contentLayout.setOnClickListener(new ContentLayout(position));

            return converView;
        }

        /* 数据总数 */
        @Override
        public int getCount() {
            // Returns 0 when the list is null, as before the first response arrives; for a list of
            // 5 entries it returns 5.
            return mListAdapter != null && mListAdapter.size() > 0 ? mListAdapter
                    .size() : 0;
        }

        /* 选中对象 */
        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer rather than the entry itself.
            return position;
        }


        /* 选中对象id */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*
         * 点击打开文章详情
         */
        private class ContentLayout implements View.OnClickListener {
            /**
             * The row position captured at bind time; onClick uses it as an index into the
             * adapter's list.
             */
            int position;

            public ContentLayout(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The id, title and provenance extras are read from the adapter's list when the
                // click happens and passed to the detail activity.
                Intent intent = new Intent(context,
                        HealthChannelDetailActivity.class);
                // 参数传递——传数据
                intent.putExtra("id", mListAdapter.get(position).getId());
                intent.putExtra("title", mListAdapter.get(position).getTitle());
                intent.putExtra("provenance", mListAdapter.get(position).getProvenance());
                startActivity(intent);
            }
        }
    }
}
