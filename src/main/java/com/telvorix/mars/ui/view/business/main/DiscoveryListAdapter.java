/*
 * Drives the discovery RecyclerView with six fixed section rows, in the order banner, category,
 * topic, goods, activity and business, followed by one row per route. Each setter replaces, or for
 * routes can append to, data held in the adapter's own lists, then calls notifyDataSetChanged, so
 * every update rebinds the whole list. Section rows are bound with the full list or entity for
 * their section. Each route row reads a single entry of mLines at position minus 6. The six
 * section rows are counted even when their data is empty or null, so their holders must cope with
 * that.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.ui.view.business.activity.HomeActivityListViewHolder;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These ids only tell layouts apart and do not follow row order: goods (6) sits at position 3,
     * activity (3) at 4 and business (4) at 5; getItemViewType holds the mapping.
     */
    private static final int VIEW_TYPE_BIZ = 4;
    private static final int VIEW_TYPE_LINE = 5;
    private static final int VIEW_TYPE_TOPIC = 2;
    private static final int VIEW_TYPE_CATA = 1;
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_GOODS = 6;
    private static final int VIEW_TYPE_ACTIVITY = 3 ;

    private Context mContext ;


    /**
     * Only the business row receives the city id.
     */
    private String mCityID ;

    private ArrayList<LineListInfoEntity> mLines ;
    private ArrayList<BizListInfoEntity> mBiz ;
    private ArrayList<TopicInfoEntity> mTopics ;
    private ArrayList<CategoryInfoEntity> mCates ;
    private ArrayList<ActivityDetailEntity> mActivites ;

    /**
     * The banner and resource entity stay null until set, and their holders are bound with null
     * until then.
     */
    private BannerEntity mBanner ;


    private ResourceEntity mRes ;

    /**
     * All lists are created here and only cleared afterwards, so setters and getItemCount work on
     * them before any data arrives.
     */
    public DiscoveryListAdapter(Context ctx) {
        mContext = ctx ;
        mLines = new ArrayList<>() ;
        mBiz = new ArrayList<>() ;
        mTopics = new ArrayList<>() ;
        mCates = new ArrayList<>() ;
        mActivites  =new ArrayList<>() ;
    }

    public void setCityID(String cityID) {
        mCityID = cityID ;
    }

    /**
     * Clearing first and then reusing addLines gives a replaced, de-duplicated list. A non-empty
     * call notifies twice, once in addLines and once here.
     */
    public void setLines(List<LineListInfoEntity>  lines) {
        mLines.clear();
        if (lines != null && lines.size() > 0) {
            addLines(lines);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, activities are copied without removing duplicates.
     */
    public void setActivites(List<ActivityDetailEntity>  lines) {
        mActivites.clear();
        if (lines != null && lines.size() > 0) {
            mActivites.addAll(lines) ;
        }
        notifyDataSetChanged();
    }

    public void setBanner(BannerEntity entity) {
        mBanner = entity ;
        notifyDataSetChanged();
    }

    /**
     * Appends only entries not already present by equals, keeping the existing order: with A and B
     * held, adding B and C gives A, B, C. Null or empty input still notifies.
     */
    public void addLines(List<LineListInfoEntity> lines) {
        if (lines != null && lines.size() > 0) {
            for (LineListInfoEntity entity : lines) {
                if (!mLines.contains(entity)) {
                    mLines.add(entity);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCates(List<CategoryInfoEntity> cates) {
        mCates.clear() ;
        if (cates != null && cates.size() > 0) {
            for (CategoryInfoEntity entity : cates) {
                if (!mCates.contains(entity)) {
                    mCates.add(entity) ;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setTopics(List<TopicInfoEntity> topics) {
        mTopics.clear() ;
        if (topics != null && topics.size() > 0) {
            for (TopicInfoEntity entity : topics) {
                if (!mTopics.contains(entity)) {
                    mTopics.add(entity) ;
                }
            }
        }
        // The entry from TopicInfoEntity.ForkRankTopic() is put at index 0 whenever
        // shared_pref_key_config_ranking is true or absent, even if topics is null or empty. Three
        // topics therefore become four entries, with that one first.
        boolean openRank =SharedPrefUtil.instance(mContext).getBoolean("shared_pref_key_config_ranking", true);
        if (openRank) {
            mTopics.add(0 , TopicInfoEntity.ForkRankTopic()) ;
        }

        notifyDataSetChanged();
    }

    /**
     * Business entries are de-duplicated by equals, as categories and topics are.
     */
    public void setBizs(List<BizListInfoEntity> bizs) {
        mBiz.clear();
        if (bizs != null && bizs.size() > 0) {
            for (BizListInfoEntity entity : bizs) {
                if (!mBiz.contains(entity)) {
                    mBiz.add(entity) ;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setResourceHolder(ResourceEntity info) {
        mRes = info ;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null ;

        View view ;


        if (VIEW_TYPE_TOPIC == viewType) {
            // 话题
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_topic_discovery_item,
                    parent, false) ;
            holder = new TopicViewHolder(view) ;
        } else if (VIEW_TYPE_CATA == viewType) {
            // 分类
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_category,
                    parent, false) ;
            holder = new CategoryViewHolder(view) ;

        } else if (VIEW_TYPE_BIZ == viewType) {
            // 精选
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_biz,
                    parent, false) ;
            holder = new DiscoveryBizHolder(view) ;

        } else if (VIEW_TYPE_LINE == viewType) {
            // 路线
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_line_item,
                    parent, false) ;
            holder = new DiscoveryLineViewHolder(view) ;

        } else if (VIEW_TYPE_BANNER == viewType) {
            // banner
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_banner,
                    parent, false) ;
            holder = new DiscoveryBannerHolder(view) ;

        } else if (VIEW_TYPE_ACTIVITY == viewType) {
            // 活动列表
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_activity_item,
                    parent, false) ;
            holder = new HomeActivityListViewHolder(view) ;
        } else if (VIEW_TYPE_GOODS == viewType) {
            //商品
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_good,
                    parent, false) ;
            holder = new DiscoveryGoodsViewHolder(view) ;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row type is recomputed from the position, which keeps binding consistent with
        // getItemViewType.
        int type = getItemViewType(position);

        if (VIEW_TYPE_TOPIC == type) {
            // 话题
            ((TopicViewHolder)holder).bindTopicViewHolder((TopicViewHolder)holder, mTopics , true , mContext);
        }else if (VIEW_TYPE_CATA == type) {
            // 分类
            ((CategoryViewHolder)holder).bindCategoryViewHolder((CategoryViewHolder) holder, mCates,mContext);

        } else if (VIEW_TYPE_BIZ == type) {
            // 精品
            ((DiscoveryBizHolder)holder).bindDiscoveryBizHolder((DiscoveryBizHolder)holder , mBiz , mCityID, mContext);

        } else if (VIEW_TYPE_LINE == type) {
            // 路线
            ((DiscoveryLineViewHolder)holder).bindDiscoveryLineViewHolder((DiscoveryLineViewHolder)holder , mLines.get(position - 6),
                   (position - 6) == 0, true , mContext);

        } else if (VIEW_TYPE_BANNER == type) {
            // banner
            ((DiscoveryBannerHolder)holder).bindDiscoveryBannerHolder((DiscoveryBannerHolder)holder,mBanner, mContext);

        } else if (VIEW_TYPE_ACTIVITY == type) {
            // 活动
            ((HomeActivityListViewHolder)holder).bindDisCoverViewHolder((HomeActivityListViewHolder)holder, mActivites, mContext);
        } else if (VIEW_TYPE_GOODS == type) {
            // 商品
            ((DiscoveryGoodsViewHolder)holder).bindDiscoveryGoodsData((DiscoveryGoodsViewHolder)holder ,mRes ,mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Six section rows are always counted: with 3 routes the list has 9 rows, and with none it
        // still has 6.
        int lineCount = mLines != null ? mLines.size() : 0 ;
        return 6 + lineCount ;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_BIZ ;
        if (position == 0) {
            // VIEW_TYPE_BANNER
            viewType = VIEW_TYPE_BANNER ;
        } else if (1 == position) {
            // VIEW_TYPE_CATA
            viewType = VIEW_TYPE_CATA ;
        } else if (2 == position) {
            // VIEW_TYPE_TOPIC
            viewType = VIEW_TYPE_TOPIC ;
        } else if (3 == position) {
            viewType = VIEW_TYPE_GOODS ;
        } else if (4 == position) {
            viewType = VIEW_TYPE_ACTIVITY ;
        } else if (5 == position) {
            viewType = VIEW_TYPE_BIZ ;
        }else {
            // Every position from 6 on is a route row, matching the 6 + routes count in
            // getItemCount.
            viewType = VIEW_TYPE_LINE ;
        }
        return viewType;
    }
}
