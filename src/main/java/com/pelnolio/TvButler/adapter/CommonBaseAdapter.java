/*
 * Maps each CommonLayoutModel in a list to a row view type by its grid type string, then builds
 * the matching holder from its own layout. getItemViewType and onCreateViewHolder must stay in
 * step: the integer returned for a grid type is the case that inflates that type's layout, and any
 * unknown type ends in a placeholder row. onBindViewHolder here only tags the row with the model
 * id, and subclasses bind the content. The list is held by reference, so the caller that passed it
 * in can refill it and then notify.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolio.TvButler.Process.EventProcess;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.border.FocusBorder;
import com.pelnolio.TvButler.entity.CommonLayoutModel;

import java.util.List;

public  abstract class CommonBaseAdapter extends RecyclerView.Adapter {

   /**
    * Same list object the caller passed in; item count and every lookup by position read it
    * directly.
    */
   private List<CommonLayoutModel> datas;
    private FocusBorder mFocusBorder;
    private EventProcess eventProcess;
    public CommonBaseAdapter(List<CommonLayoutModel> datas, FocusBorder mFocusBorder, EventProcess eventProcess) {
        this.datas = datas;
        this.mFocusBorder = mFocusBorder;
        this.eventProcess = eventProcess;

    }

    /**
     * Derives the view type from getGrid_type(); for example "common_banner" gives 6, and case 6
     * of onCreateViewHolder then inflates adapter_common_banner with a CommonBannerAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;

       CommonLayoutModel model  =datas.get(position);
        // A switch on a String compares with equals, so matching is case-sensitive, and a null
        // grid type throws NullPointerException before any case is tried.
        switch (model.getGrid_type()){

            case "common_group_spannable":
                type=0;
                break;
            case "common_group_staggered":
                type=1;
                break;
            case "common_text":
                type = 2;
                break;
            case "common_video_in":
                type = 3;
                break;
            case "common_title":
                type = 4;
                break;
            case "common_group_albums":
                type = 5;
                break;
            case "common_banner":
                type = 6;
                break;
            case "common_text_double":
                type = 7;
                break;
            case "common_richtext":
                type = 8;
                break;
            case "common_image":
                type = 9;
                break;
            case "common_video_on":
                type=10;
                break;

            case "common_video_in_radius":
                type=11;
                break;
            case "common_banner_radius":
                type=12;
                break;
            case "common_text_radius":
                type=13;
                break;
            case "common_icon_text_radius":
                type=14;
                break;
            case "common_background_icon_text_radius":
                type=15;
                break;
            // An unrecognised grid type yields -1, which onCreateViewHolder sends to its default
            // branch.
            default:
                type = -1;
                break;
        }

        return type;
    }

    /**
     * Each view type inflates its own layout and wraps it in its holder; only types 0, 1, 5, 6 and
     * 12 also get the focus border and EventProcess.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent is passed only so the layout's root params are resolved against it.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_group_spannable, parent, false);
                // Type 0 builds a CommonGroupSpannableAdapter, which holds its own nested list of
                // this adapter's kind, so groups can nest inside groups.
                holder = new CommonGroupSpannableAdapter(view, mFocusBorder,eventProcess);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_group_staggered, parent, false);
                holder = new CommonGroupStaggeredAdapter(view, mFocusBorder,eventProcess);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_text, parent, false);
                holder = new CommonTextAdapter(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_video_in, parent, false);
                holder = new CommonVideoInAdapter(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_title, parent, false);
                holder = new CommonTitleAdapter(view);
                break;

            case 5:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_group_albums, parent, false);
                holder = new CommonGroupAlbumsAdapter(view, mFocusBorder,eventProcess);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_banner, parent, false);
                holder = new CommonBannerAdapter(view, mFocusBorder,eventProcess);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_text_double, parent, false);
                holder = new CommonTextDoubleAdapter(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_richtext, parent, false);
                holder = new CommonRichtextAdapter(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_image, parent, false);
                holder = new CommonImageAdapter(view);
                break;

            case 10:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_video_on, parent, false);
                holder = new CommonVideoOnAdapter(view);
                break;

            case 11:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_video_in_radius, parent, false);
                holder = new CommonVideoInRadiusAdapter(view);
                break;

            case 12:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_banner_radius, parent, false);
                holder = new CommonBannerRadiusAdapter(view, mFocusBorder,eventProcess);
                break;
            case 13:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_text_radius, parent, false);
                holder = new CommonTextRadiusAdapter(view);
                break;
            case 14:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_icon_text_radius, parent, false);
                holder = new CommonIconTextRadiusAdapter(view);
                break;
            case 15:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_common_background_icon_text_radius,parent,false);
                holder = new CommonBackgroundIconTextRadiusAdapter(view);
                break;
            // Covers -1 and any other value, so every position still gets a holder.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_placeholder, parent, false);
                holder = new PlaceholderAdapter(view);
                break;

        }
        return holder;
    }

    /**
     * Base binding only stores the model id as the item view's tag; subclasses call this first and
     * then bind the content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonLayoutModel dataItem = datas.get(position);
        holder.itemView.setTag(dataItem.getId());
    }


    /**
     * Reads the shared list on each call, so the count follows any in-place change to it.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }
}
