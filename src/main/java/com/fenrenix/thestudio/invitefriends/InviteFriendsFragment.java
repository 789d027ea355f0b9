/*
 * Shows the invite screen: a title, five share buttons and a QR code for the share page link read
 * from app preferences. On view creation it first shows any QR image already saved on disk; then,
 * if a share link exists, it encodes a fresh code on an IO thread, shows it on the main thread and
 * writes it to that same file on another IO pass. Tapping a share button passes the button's tag,
 * the share text, the link and the saved QR file to ShareUtil2. The presenter is created in
 * onCreate, registers itself through setPresenter, and is released in onDestroy.
 */
package com.fenrenix.thestudio.invitefriends;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.prefs.AppPrefs;
import com.fenrenix.thestudio.util.BitmapUtils;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ShareUtil2;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFriendsFragment extends BaseFragment implements View.OnClickListener, InviteFriendsContract.InviteFriendsContractView {

    @BindView(R.id.sina)
    ImageView mSina;
    @BindView(R.id.weixin)
    ImageView mWeixin;
    @BindView(R.id.circle)
    ImageView mCircle;
    @BindView(R.id.qq)
    ImageView mQq;
    @BindView(R.id.icon_qzone)
    ImageView mIconQzone;
    @BindView(R.id.iv_code)
    NetImageView mIvCode;
    @BindView(R.id.title)
    TextView mTitle;

    private View rootView;
    /**
     * Filled by setPresenter while InviteFriendsPresenter.create runs in onCreate, before any view
     * is created.
     */
    private InviteFriendsContract.InviteFriendsContractPresenter presenter;

    /**
     * Shown as the screen title in initView; the content and suffix below are handed to shareFile
     * unchanged.
     */
    private String shareTitle = "发现最真实的娱乐圈";
    private String shareContent = "发现最真实的娱乐圈 @示例账号 ";
    private String shareSuffix = " ";
    /**
     * Starts empty and is replaced from AppPrefs in initView; a link that
     * ValidationUtils.isNotEmpty rejects skips QR generation but is still passed to sharing.
     */
    private String shareUrl = "";

    /**
     * Written by the encoding step on an IO thread and read later by saveQrBitmap on another IO
     * thread, after the main thread has shown it.
     */
    private Bitmap qrBitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this fragment, so the returned
        // instance need not be kept here.
        InviteFriendsPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the root; this
        // is what the InflateParams suppression covers.
        rootView = inflater.inflate(R.layout.fragment_invitefriends, null);
        // unbinder is inherited; binding must finish before initView, which uses every bound view.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void setPresenter(InviteFriendsContract.InviteFriendsContractPresenter presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        shareUrl = AppPrefs.getSharePage(getContext());
        // Runs before encoding, so a code saved on an earlier visit is visible while the new one
        // is being built.
        loadQrCodeImage();

        if(ValidationUtils.isNotEmpty(shareUrl)) {

            try {
                // Side length of the square QR bitmap in pixels; the cast truncates the float
                // result of the dp conversion toward zero.
                int size = (int)DisplayUtil.dpToPx(getContext(), 124.0F);

                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

                // Only failures raised while setting up, such as decoding the logo, land in this
                // catch; encoding runs later on an IO thread, after this call has returned.
                generateQrCode(shareUrl, size, logo);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        mTitle.setText(shareTitle);
        mSina.setOnClickListener(this);
        mWeixin.setOnClickListener(this);
        mCircle.setOnClickListener(this);
        mQq.setOnClickListener(this);
        mIconQzone.setOnClickListener(this);

    }

    // Shows the QR code saved earlier, if there is one
    private void loadQrCodeImage() {
        File qrCode = FileUtil.getQrCodeFile();
        if(FileUtil.isFileExists(qrCode)) {
            mIvCode.setImageURI(Uri.fromFile(qrCode).toString());
        }
    }

    // Encodes the share link with the app logo off the main thread, then shows and saves it
    private void generateQrCode(final String url, final int size, final Bitmap logo) {
        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on an IO thread because of subscribeOn; encodes black modules on white with
                // the logo bitmap, and stores the result in the field so saveQrBitmap writes the
                // same image.
                qrBitmap = QRCodeEncoder.syncEncodeQRCode(url, size,
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white), logo);

                // The single bitmap is delivered to onNext on the main thread by observeOn.
                subscriber.onNext(qrBitmap);
            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        showQrBitmap((Bitmap) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Showing comes first; the save then reads qrBitmap, which holds the bitmap
                    // just shown.
                    public void showQrBitmap(Bitmap qrCodeBitmap) {
                        mIvCode.setImageBitmap(qrCodeBitmap);
                        saveQrBitmap();
                    }


                });
    }

    private void saveQrBitmap() {
        Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                // Writes to the QR file path that loadQrCodeImage reads on the next visit and that
                // share attaches.
                BitmapUtils.saveBitmap(qrBitmap, FileUtil.getQrCodeFile().getPath(), 100);
                subscriber.onCompleted();
            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSaved((Void) o);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion is delivered on the main thread and only logs the success
                        // message.
                        Logger.debug("saveBitmap", "success");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    public void onSaved(Void saved) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the base class runs its own teardown.
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the five share views are handled; each must carry its platform key as a String tag,
        // since any other tag type fails the cast.
        if (v == mSina || v == mWeixin || v == mCircle || v == mQq || v == mIconQzone) {
            String key = (String) v.getTag();
            share(key);
        }
    }

    private void share(String key) {

        // Nothing is shared unless ValidationUtils.isNotEmpty accepts the key.
        if (ValidationUtils.isNotEmpty(key)) {
            // convertToEmun turns the key into a SHARE_MEDIA platform; the attached file is
            // whatever QR image is on disk at tap time, which can still be the earlier one if
            // saving has not finished.
            ShareUtil2.getInstance().shareFile(getActivity(), SHARE_MEDIA.convertToEmun(key), shareContent, shareSuffix, shareUrl, FileUtil.getQrCodeFile());
        }
    }


}
