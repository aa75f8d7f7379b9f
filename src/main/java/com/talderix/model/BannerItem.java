/*
 * Banner entry, held in two places: as a Bmob cloud object and as a row in the local "banner_item"
 * table through the xUtils column annotations. getCachedBannerItem reads the local rows.
 * loadBanners fetches from the cloud and, on success, swaps the passed-in cached rows for the
 * fetched ones. initBannerView fills a Banner view from a list of entries, or falls back to two
 * bundled images when the list is empty.
 */
package com.talderix.model;

import android.app.Activity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.talderix.util.BmobUtil;
import com.talderix.util.DBUtil;
import com.talderix.view.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "banner_item")
public class BannerItem extends BmobObject {

  /**
   * Local primary key for the cached row, separate from any id the Bmob base class holds.
   */
  @Column(name = "id", isId = true)
  private int id;

  @Column(name = "banner_name")
  private String bannerName;

  @Column(name = "image_url")
  private String BannerImgUrl;

  @Column(name = "action_url")
  private String BannerActionUrl;

  /**
   * Column used to sort cached banners in getCachedBannerItem.
   */
  @Column(name = "order")
  private int order;

  @Column(name = "is_margin_top")
  private boolean isMarginTop;

  public BannerItem() {
  }

  public String getBannerName() {
    return bannerName;
  }

  public void setBannerName(String bannerName) {
    this.bannerName = bannerName;
  }

  public String getBannerImgUrl() {
    return BannerImgUrl;
  }

  public void setBannerImgUrl(String bannerImgUrl) {
    BannerImgUrl = bannerImgUrl;
  }

  public String getBannerActionUrl() {
    return BannerActionUrl;
  }

  public void setBannerActionUrl(String bannerActionUrl) {
    BannerActionUrl = bannerActionUrl;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public boolean isMarginTop() {
    return isMarginTop;
  }

  public void setMarginTop(boolean marginTop) {
    isMarginTop = marginTop;
  }

  /**
   * 获取缓存的Banner
   */
  public static List<BannerItem> getCachedBannerItem() {
    // Asks DBUtil for all cached rows, passing the "order" column and false.
    return DBUtil.findAll(BannerItem.class, "order", false);
  }

  /**
   * bannerItems should be the rows cached now. After a successful fetch, each is deleted and every
   * fetched item is saved through saveBindingId. When the fetch reports an error, the cache is
   * left as it was.
   */
  public static void loadBanners(final List<BannerItem> bannerItems) {
    FindListener<BannerItem> listFindListener = new FindListener<BannerItem>() {
      public static final String TAG = "listfindlistener";

      @Override
      public void done(List<BannerItem> list, BmobException e) {
        if (e == null) {
          if (bannerItems != null) {
            for (BannerItem item : bannerItems) {
              DBUtil.delete(item);
            }
          }
          for (BannerItem item : list) {
            DBUtil.saveBindingId(item);
          }
        }
      }
    };
    BmobUtil.findBannerWith(listFindListener);
  }

  /**
   * With at least one entry, the slides are loaded over HTTP from each entry's image URL, in list
   * order. With a null or empty list, two bundled mipmap images are used instead. Both paths
   * attach the same listener and start the banner.
   */
  public static void initBannerView(Banner banner, List<BannerItem> bannerItems,
                                    Banner.OnBannerListener listener, Activity activity) {
    if (bannerItems != null && bannerItems.size() != 0) {
      List<String> bannerImgUrls = new ArrayList<>();
      for (BannerItem item : bannerItems) {
        bannerImgUrls.add(item.getBannerImgUrl());
      }
      // The loader gets the application context, not the activity.
      banner.setImageLoader(new Banner.HttpImageLoader(activity.getApplicationContext()))
          .setImages(bannerImgUrls)
          .setOnBannerListener(listener)
          .start();
    } else {
      List<Integer> bannerResIds = new ArrayList<>();
      bannerResIds.add(com.talderix.R.mipmap.talderix_haodai);
      bannerResIds.add(com.talderix.R.mipmap.talderix_rong360);
      banner.setImageLoader(new Banner.ResImageLoader())
          .setImages(bannerResIds)
          .setOnBannerListener(listener)
          .start();
    }

  }
}
