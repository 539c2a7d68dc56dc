/*
 * Runs a multi-step form in a ViewPager with back, next and save buttons, and leaves the pages and
 * the save action to callers. A caller gives the pages through setPagerAdapter, which records the
 * page count, and gives a save handler through setOnSaveClicked. The save button and the SIMPAN
 * option of the exit dialog both call that handler with the current connectivity flag.
 * refreshButtonVisibility copies the pager position into currentPage, and onClick then uses that
 * value to move one page. The back key leaves at once only after setSaved(true); otherwise a
 * confirmation dialog opens.
 */
package com.selrotor.workshopsinadme;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.Interface.OnSaveClicked;

/**
 * Handles clicks for its own three buttons, and onClick tells them apart by reference.
 */
public class ActivityWithStep extends ActivityBase implements View.OnClickListener {

    @BindView(R.id.vpMainStep) ViewPager vpMainStep;
    @BindView(R.id.bSimpanPrint) TextView bSimpanPrint;
    @BindView(R.id.bLanjut) TextView bLanjut;
    @BindView(R.id.bKembali) TextView bKembali;

    String textLanjut = "LANJUT", textKembali = "KEMBALI", textSelesai = "SIMPAN";
    /**
     * currentPage mirrors the pager position as of the last refresh. initPage is the first page,
     * where back is hidden. totalPage is the adapter count, and its last index shows save instead
     * of next. All three stay 0 until setPagerAdapter runs.
     */
    int currentPage, initPage, totalPage;
    AlertDialog dialogConfirm;
    ProgressDialog loading;
    OnSaveClicked onSaveClicked;
    /**
     * Gates onBackPressed. It is reset to false on each onCreate and changed afterwards only
     * through setSaved.
     */
    boolean isSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        ButterKnife.bind(this);

        isSaved = false;

        bLanjut.setText(textLanjut);
        bKembali.setText(textKembali);
        bSimpanPrint.setText(textSelesai);

        bLanjut.setOnClickListener(this);
        bKembali.setOnClickListener(this);
        bSimpanPrint.setOnClickListener(this);

        // Shown and hidden through the showLoading and hideLoading overrides below.
        loading = new ProgressDialog(this);
        loading.setMessage("Tunggu sebentar");

        // onPageScrolled fires while the pager moves, so the buttons are refreshed whether the
        // user swipes or presses a button.
        vpMainStep.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                refreshButtonVisibility();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Built once and reused. It is not cancelable, so it closes only through one of its three
        // buttons. SIMPAN calls the save handler, if one is set, without leaving. KELUAR calls the
        // base back behaviour and skips this class's isSaved check. BATAL only dismisses the
        // dialog.
        dialogConfirm = new AlertDialog.Builder(this).setMessage("Perubahan belum disimpan, apakah anda ingin melanjutkan?")
                .setPositiveButton("SIMPAN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(onSaveClicked != null){
                            onSaveClicked.onSave(isInternetConnected());
                        }
                    }
                })
                .setNegativeButton("KELUAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityWithStep.super.onBackPressed();
                    }
                })
                .setNeutralButton("BATAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogConfirm.dismiss();
                    }
                }).setIcon(R.drawable.ic_alert).setCancelable(false).create();
    }

    /**
     * Example with 3 pages. On page 0, back is hidden and next is shown. On page 1, back and next
     * are both shown. On page 2 (totalPage-1), back is shown and save replaces next. Before an
     * adapter is set, totalPage is 0, so the last-page test compares against -1.
     */
    public void refreshButtonVisibility(){
        currentPage = vpMainStep.getCurrentItem();

        if(currentPage == initPage){
            bKembali.setVisibility(View.GONE);
        } else {
            bKembali.setVisibility(View.VISIBLE);
        }

        if(currentPage == totalPage-1){
            bLanjut.setVisibility(View.GONE);
            bSimpanPrint.setVisibility(View.VISIBLE);
        } else {
            bLanjut.setVisibility(View.VISIBLE);
            bSimpanPrint.setVisibility(View.GONE);
        }

    }

    /**
     * Needs the pager bound by onCreate. It always treats page 0 as the first step and refreshes
     * the buttons at once for that state.
     */
    public void setPagerAdapter(PagerAdapter adapter){
        vpMainStep.setAdapter(adapter);

        initPage = 0;
        totalPage = adapter.getCount();

        refreshButtonVisibility();
    }

    @Override
    public void onClick(View view) {
        if(view == bLanjut){
            // currentPage is the value cached by the last refreshButtonVisibility call.
            vpMainStep.setCurrentItem(currentPage+1);
            refreshButtonVisibility();
        }

        if(view == bKembali){
            // Back is hidden on initPage, so this button starts from a page above 0.
            vpMainStep.setCurrentItem(currentPage-1);
            refreshButtonVisibility();
        }

        if(view == bSimpanPrint){
            if(onSaveClicked!=null){
                onSaveClicked.onSave(isInternetConnected());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(isSaved){
            super.onBackPressed();
        } else {
            dialogConfirm.show();
        }
    }

    public void setOnSaveClicked(OnSaveClicked onSaveClicked) {
        this.onSaveClicked = onSaveClicked;
    }

    public void setCurrentPage(int page){
        vpMainStep.setCurrentItem(page);
    }

    @Override
    public void showLoading() {
        loading.show();
    }

    @Override
    public void hideLoading() {
        loading.dismiss();
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    /**
     * These setters change only the stored labels. The buttons receive their text once, in
     * onCreate.
     */
    public void setTextLanjut(String textLanjut) {
        this.textLanjut = textLanjut;
    }

    public void setTextKembali(String textKembali) {
        this.textKembali = textKembali;
    }

    public void setTextSelesai(String textSelesai) {
        this.textSelesai = textSelesai;
    }
}
