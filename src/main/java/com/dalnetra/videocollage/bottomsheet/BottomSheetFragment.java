/*
 * Shows a bottom-anchored dialog with eight tabs, each holding a four-column grid of drawable ids,
 * and passes the picked id to the hosting activity before closing. onCreateDialog inflates the
 * layout, wires the pager and tabs through setupViewPager, sizes the window to a third of the
 * screen height, and then gives each tab an icon from tabIcons by index. StickerPagerAdapter
 * builds a page's grid only when the pager asks for it. It refills the id list for that page
 * position and hands it to a StickerAdapter, with this fragment passed as the listener.
 * onStickerSelected is the return path: it calls addSticker on whichever of the two known activity
 * types hosts the dialog, then dismisses.
 */
package com.dalnetra.videocollage.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetra.videocollage.R;
import com.dalnetra.videocollage.activity.CollageEditingActivity;
import com.dalnetra.videocollage.activity.VideoMakerActivityNew;
import com.dalnetra.videocollage.adapter.StickerAdapter;

import java.util.ArrayList;

/**
 * Implements the sticker listener so that every page's StickerAdapter can report a pick back to
 * this one fragment.
 */
public class BottomSheetFragment extends DialogFragment implements StickerAdapter.OnStickerSelectedListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Tab icons by page position. Entry i goes on tab i, and each entry matches the first id
     * loaded for page i in StickerPagerAdapter. Its length must stay at least getCount(), which is
     * 8, or the icon loop in onCreateDialog indexes past the end.
     */
    private int[] tabIcons = {
            R.drawable.mo1,
            R.drawable.s1,
            R.drawable.w1,
            R.drawable.m1,
            R.drawable.g1,
            R.drawable.b1,
            R.drawable.girl1,
            R.drawable.girlb1
    };

    /**
     * Builds the dialog by hand instead of using a fragment layout, so the view fields are
     * assigned here and nothing is ready before this runs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        tabLayout = (TabLayout) view.findViewById(R.id.bottom_sheet_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.bottom_sheet_viewpager);
        // Must run before the icon loop below, because setupWithViewPager creates one tab per
        // adapter page. Without it the loop would find no tabs to decorate.
        setupViewPager();


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The window spans the full width and a third of the display height. For example, a
        // display 1920 pixels tall gives a 640-pixel sheet, with integer division dropping any
        // remainder.
        int height = displayMetrics.heightPixels / 3;


        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Sizing the window comes after setContentView so that it applies to the window now
        // holding the inflated view.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The adapter returns null page titles, so these custom image views are the only visible
        // content of the tabs. A null tab is skipped, not given an icon.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                ImageView imageView = (ImageView) LayoutInflater.from(tabLayout.getContext())
                        .inflate(R.layout.my_custom_tab, null);
                imageView.setImageResource(tabIcons[i]);
                tab.setCustomView(imageView);
            }
        }
        // Consumes every back-key event, down or up, and dismisses through the fragment instead of
        // letting the dialog cancel itself. Other keys return false and keep their default
        // handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Order matters here: listeners first, then the adapter, then setupWithViewPager, which reads
     * the adapter's count to create the tabs.
     */
    private void setupViewPager() {
        // Keeps one page on each side of the current one alive. A page further away is destroyed
        // and rebuilt through instantiateItem when the user returns to it.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page with the same index, since tabs and
                // pages share positions 0 to 7.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(
                new BottomSheetFragment.StickerPagerAdapter(
                        getContext()
                )
        );
        // Called after setAdapter so the tab strip is filled from the adapter's eight pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Receives the picked drawable id. A host that is neither activity type, or no host at all
     * (instanceof is false for null), adds nothing, but the dialog is still dismissed.
     */
    @Override
    public void onStickerSelected(int imageResId) {

        if (getActivity() instanceof CollageEditingActivity) {
            ((CollageEditingActivity) getActivity()).addSticker(imageResId);
        } else if (getActivity() instanceof VideoMakerActivityNew) {
            ((VideoMakerActivityNew) getActivity()).addSticker(imageResId);
        }
        dismiss();
    }

    /**
     * Pager adapter whose pages are plain views, each a RecyclerView grid fed by one of the eight
     * id lists below.
     */
    class StickerPagerAdapter extends PagerAdapter {
        private final Context context;
        /**
         * Replaced each time a page is built, so it holds only the adapter of the most recently
         * built page and not one per page.
         */
        StickerAdapter adapter;


        /**
         * One list per page position, from mosaicIds at 0 through girlBIds at 7. A list is cleared
         * and refilled each time its page is rebuilt, so rebuilding never duplicates entries.
         */
        ArrayList<Integer> mosaicIds = new ArrayList<>();
        ArrayList<Integer> stickerIds = new ArrayList<>();
        ArrayList<Integer> wallIds = new ArrayList<>();
        ArrayList<Integer> maskIds = new ArrayList<>();
        ArrayList<Integer> gifIds = new ArrayList<>();
        ArrayList<Integer> borderIds = new ArrayList<>();
        ArrayList<Integer> girlIds = new ArrayList<>();
        ArrayList<Integer> girlBIds = new ArrayList<>();


        /**
         * Like adapter, this points only at the grid of the last page built.
         */
        RecyclerView recyclerView;

        public StickerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Must agree with the length of tabIcons and with the position branches in
            // instantiateItem.
            return 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity between the two
            // is the match.
            return object == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null titles leave the tab text empty, and the custom icon views set in
            // onCreateDialog take its place.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the pager needs the view added explicitly, which
            // happens at the end of this method.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_nested_scroll, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_stickerlist);
            recyclerView.setHasFixedSize(true);
            // Four columns per row. The 38 mosaic ids, for example, fill 9 full rows and a tenth
            // row holding 2.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            // Chooses the id list by page position. A position outside 0 to 7 matches no branch
            // and reuses whichever adapter was built last.
            if (position == 0) {
                mosaicIds.clear();
                loadMosaicIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, mosaicIds);
            } else if (position == 1) {
                stickerIds.clear();
                loadStickerIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, stickerIds);
            } else if (position == 2) {
                wallIds.clear();
                loadWallIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, wallIds);
            } else if (position == 3) {
                maskIds.clear();
                loadMaskIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, maskIds);
            } else if (position == 4) {
                gifIds.clear();
                loadGifIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, gifIds);
            } else if (position == 5) {
                borderIds.clear();
                loadBorderIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, borderIds);
            } else if (position == 6) {
                girlIds.clear();
                loadGirlIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, girlIds);
            } else if (position == 7) {
                girlBIds.clear();
                loadGirlBIds();
                adapter = new StickerAdapter(context, BottomSheetFragment.this, girlBIds);
            }
            // The RecyclerView holds this adapter, so the page keeps its own list even after the
            // adapter field is replaced by another page's.
            recyclerView.setAdapter(adapter);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it from the
            // container releases that page.
            container.removeView((View) object);
        }

        /**
         * Page 0: 38 ids, mo1 through mo38, in display order. The list is cleared first, so
         * calling this twice still leaves 38 entries.
         */
        public void loadMosaicIds() {
            mosaicIds.clear();
            mosaicIds.add(R.drawable.mo1);
            mosaicIds.add(R.drawable.mo2);
            mosaicIds.add(R.drawable.mo3);
            mosaicIds.add(R.drawable.mo4);
            mosaicIds.add(R.drawable.mo5);
            mosaicIds.add(R.drawable.mo6);
            mosaicIds.add(R.drawable.mo7);
            mosaicIds.add(R.drawable.mo8);
            mosaicIds.add(R.drawable.mo9);
            mosaicIds.add(R.drawable.mo10);
            mosaicIds.add(R.drawable.mo11);
            mosaicIds.add(R.drawable.mo12);
            mosaicIds.add(R.drawable.mo13);
            mosaicIds.add(R.drawable.mo14);
            mosaicIds.add(R.drawable.mo15);
            mosaicIds.add(R.drawable.mo16);
            mosaicIds.add(R.drawable.mo17);
            mosaicIds.add(R.drawable.mo18);
            mosaicIds.add(R.drawable.mo19);
            mosaicIds.add(R.drawable.mo20);
            mosaicIds.add(R.drawable.mo21);
            mosaicIds.add(R.drawable.mo22);
            mosaicIds.add(R.drawable.mo23);
            mosaicIds.add(R.drawable.mo24);
            mosaicIds.add(R.drawable.mo25);
            mosaicIds.add(R.drawable.mo26);
            mosaicIds.add(R.drawable.mo27);
            mosaicIds.add(R.drawable.mo28);
            mosaicIds.add(R.drawable.mo29);
            mosaicIds.add(R.drawable.mo30);
            mosaicIds.add(R.drawable.mo31);
            mosaicIds.add(R.drawable.mo32);
            mosaicIds.add(R.drawable.mo33);
            mosaicIds.add(R.drawable.mo34);
            mosaicIds.add(R.drawable.mo35);
            mosaicIds.add(R.drawable.mo36);
            mosaicIds.add(R.drawable.mo37);
            mosaicIds.add(R.drawable.mo38);
        }

        /**
         * Page 1: 10 ids, s1 through s10, cleared before loading.
         */
        public void loadStickerIds() {
            stickerIds.clear();
            stickerIds.add(R.drawable.s1);
            stickerIds.add(R.drawable.s2);
            stickerIds.add(R.drawable.s3);
            stickerIds.add(R.drawable.s4);
            stickerIds.add(R.drawable.s5);
            stickerIds.add(R.drawable.s6);
            stickerIds.add(R.drawable.s7);
            stickerIds.add(R.drawable.s8);
            stickerIds.add(R.drawable.s9);
            stickerIds.add(R.drawable.s10);

        }

        /**
         * Page 2: 10 ids, w1 through w10, cleared before loading.
         */
        private void loadWallIds() {
            wallIds.clear();
            wallIds.add(R.drawable.w1);
            wallIds.add(R.drawable.w2);
            wallIds.add(R.drawable.w3);
            wallIds.add(R.drawable.w4);
            wallIds.add(R.drawable.w5);
            wallIds.add(R.drawable.w6);
            wallIds.add(R.drawable.w7);
            wallIds.add(R.drawable.w8);
            wallIds.add(R.drawable.w9);
            wallIds.add(R.drawable.w10);
        }

        /**
         * Page 3: 38 ids, m1 through m38, cleared before loading. With four columns that makes 10
         * rows, the last holding 2.
         */
        private void loadMaskIds() {
            maskIds.clear();
            maskIds.add(R.drawable.m1);
            maskIds.add(R.drawable.m2);
            maskIds.add(R.drawable.m3);
            maskIds.add(R.drawable.m4);
            maskIds.add(R.drawable.m5);
            maskIds.add(R.drawable.m6);
            maskIds.add(R.drawable.m7);
            maskIds.add(R.drawable.m8);
            maskIds.add(R.drawable.m9);
            maskIds.add(R.drawable.m10);
            maskIds.add(R.drawable.m11);
            maskIds.add(R.drawable.m12);
            maskIds.add(R.drawable.m13);
            maskIds.add(R.drawable.m14);
            maskIds.add(R.drawable.m15);
            maskIds.add(R.drawable.m16);
            maskIds.add(R.drawable.m17);
            maskIds.add(R.drawable.m18);
            maskIds.add(R.drawable.m19);
            maskIds.add(R.drawable.m20);
            maskIds.add(R.drawable.m21);
            maskIds.add(R.drawable.m22);
            maskIds.add(R.drawable.m23);
            maskIds.add(R.drawable.m24);
            maskIds.add(R.drawable.m25);
            maskIds.add(R.drawable.m26);
            maskIds.add(R.drawable.m27);
            maskIds.add(R.drawable.m28);
            maskIds.add(R.drawable.m29);
            maskIds.add(R.drawable.m30);
            maskIds.add(R.drawable.m31);
            maskIds.add(R.drawable.m32);
            maskIds.add(R.drawable.m33);
            maskIds.add(R.drawable.m34);
            maskIds.add(R.drawable.m35);
            maskIds.add(R.drawable.m36);
            maskIds.add(R.drawable.m37);
            maskIds.add(R.drawable.m38);
        }

        /**
         * Page 4: 10 ids, g1 through g10, cleared before loading.
         */
        private void loadGifIds() {
            gifIds.clear();
            gifIds.add(R.drawable.g1);
            gifIds.add(R.drawable.g2);
            gifIds.add(R.drawable.g3);
            gifIds.add(R.drawable.g4);
            gifIds.add(R.drawable.g5);
            gifIds.add(R.drawable.g6);
            gifIds.add(R.drawable.g7);
            gifIds.add(R.drawable.g8);
            gifIds.add(R.drawable.g9);
            gifIds.add(R.drawable.g10);
        }

        /**
         * Page 5: 27 ids, b1 through b27, cleared before loading. Four columns give 7 rows, the
         * last holding 3.
         */
        private void loadBorderIds() {
            borderIds.clear();
            borderIds.add(R.drawable.b1);
            borderIds.add(R.drawable.b2);
            borderIds.add(R.drawable.b3);
            borderIds.add(R.drawable.b4);
            borderIds.add(R.drawable.b5);
            borderIds.add(R.drawable.b6);
            borderIds.add(R.drawable.b7);
            borderIds.add(R.drawable.b8);
            borderIds.add(R.drawable.b9);
            borderIds.add(R.drawable.b10);
            borderIds.add(R.drawable.b11);
            borderIds.add(R.drawable.b12);
            borderIds.add(R.drawable.b13);
            borderIds.add(R.drawable.b14);
            borderIds.add(R.drawable.b15);
            borderIds.add(R.drawable.b16);
            borderIds.add(R.drawable.b17);
            borderIds.add(R.drawable.b18);
            borderIds.add(R.drawable.b19);
            borderIds.add(R.drawable.b20);
            borderIds.add(R.drawable.b21);
            borderIds.add(R.drawable.b22);
            borderIds.add(R.drawable.b23);
            borderIds.add(R.drawable.b24);
            borderIds.add(R.drawable.b25);
            borderIds.add(R.drawable.b26);
            borderIds.add(R.drawable.b27);
        }

        /**
         * Page 6: 10 ids, girl1 through girl10, cleared before loading.
         */
        private void loadGirlIds() {
            girlIds.clear();
            girlIds.add(R.drawable.girl1);
            girlIds.add(R.drawable.girl2);
            girlIds.add(R.drawable.girl3);
            girlIds.add(R.drawable.girl4);
            girlIds.add(R.drawable.girl5);
            girlIds.add(R.drawable.girl6);
            girlIds.add(R.drawable.girl7);
            girlIds.add(R.drawable.girl8);
            girlIds.add(R.drawable.girl9);
            girlIds.add(R.drawable.girl10);
        }

        /**
         * Page 7, the last position getCount allows: 10 ids, girlb1 through girlb10, cleared
         * before loading.
         */
        private void loadGirlBIds() {
            girlBIds.clear();
            girlBIds.add(R.drawable.girlb1);
            girlBIds.add(R.drawable.girlb2);
            girlBIds.add(R.drawable.girlb3);
            girlBIds.add(R.drawable.girlb4);
            girlBIds.add(R.drawable.girlb5);
            girlBIds.add(R.drawable.girlb6);
            girlBIds.add(R.drawable.girlb7);
            girlBIds.add(R.drawable.girlb8);
            girlBIds.add(R.drawable.girlb9);
            girlBIds.add(R.drawable.girlb10);
        }


    }
}
