/*
 * Binds MainActivity's layout views to its fields and sends clicks on the voice, search and user
 * panels to the activity's single onClick handler. MainActivity drives bind through
 * ButterKnife.bind(this), and unbind clears the same nine fields.
 */
package com.pelnolio.TvButler.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnolio.TvButler.R;

public class MainActivity$$ViewBinder<T extends com.pelnolio.TvButler.view.MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. findRequiredView fails when the id is absent
        // from source, so each of these views must exist in the inflated layout.
        View view;
        view = finder.findRequiredView(source, R.id.rloMain, "field 'rloMain'");
        target.rloMain = finder.castView(view, R.id.rloMain, "field 'rloMain'");
        // Each of the three clickable panels is cast to its field and given a
        // DebouncingOnClickListener, which ignores rapid repeated clicks, so a double press starts
        // one activity rather than two.
        view = finder.findRequiredView(source, R.id.lloVoice, "field 'lloVoice' and method 'onClick'");
        target.lloVoice = finder.castView(view, R.id.lloVoice, "field 'lloVoice'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // All three listeners call the same target.onClick, which tells the panels
                        // apart by view id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lloSearch, "field 'lloSearch' and method 'onClick'");
        target.lloSearch = finder.castView(view, R.id.lloSearch, "field 'lloSearch'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lloUser, "field 'lloUser' and method 'onClick'");
        target.lloUser = finder.castView(view, R.id.lloUser, "field 'lloUser'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Here the field name differs from the id, so the description string names mIpAddress and
        // an error points at the field rather than at the id.
        view = finder.findRequiredView(source, R.id.wkd_txt_ip_address, "field 'mIpAddress'");
        target.mIpAddress = finder.castView(view, R.id.wkd_txt_ip_address, "field 'mIpAddress'");
        view = finder.findRequiredView(source, R.id.imvNetLink, "field 'imvNetLink'");
        target.imvNetLink = finder.castView(view, R.id.imvNetLink, "field 'imvNetLink'");
        // The id is hRView while the field is hrView; the cast relies on the id, and the string
        // names the field.
        view = finder.findRequiredView(source, R.id.hRView, "field 'hrView'");
        target.hrView = finder.castView(view, R.id.hRView, "field 'hrView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.lloFullVideo, "field 'lloFullVideo'");
        target.lloFullVideo = finder.castView(view, R.id.lloFullVideo, "field 'lloFullVideo'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order, so the activity no longer holds
        // these views.
        target.rloMain = null;
        target.lloVoice = null;
        target.lloSearch = null;
        target.lloUser = null;
        target.mIpAddress = null;
        target.imvNetLink = null;
        target.hrView = null;
        target.viewPager = null;
        target.lloFullVideo = null;
    }
}
