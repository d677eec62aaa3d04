package com.lc.ltour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.model.ClassifyMod;
import com.lc.ltour.util.ImageUtils;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * <p>商城首页分类网格适配器</p>
 * Used by the jinmi and self-run mall headers; keeps the list given to the constructor, which the
 * screen refills before notifyDataSetChanged. Clicks are handled by the grid.
 */
public class GvJmallAdapter extends ArrayAdapter<ClassifyMod> {
    private LayoutInflater layoutInflater;

    public GvJmallAdapter(Context context, List<ClassifyMod> objects) {
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassifyMod classifyMod = getItem(position);

        final ViewHolder viewHolder;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.item_gv, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.ivTop = convertView.findViewById(R.id.iv_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTitle.setText(classifyMod.title);
        // 分类图标为服务器相对路径
        ImageUtils.glideLoader(classifyMod.picurl, viewHolder.ivTop);
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        ImageView ivTop;
    }
}
