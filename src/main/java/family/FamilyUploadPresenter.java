/*
 * Uploads a chosen image on a worker thread, then sends the returned URL with the stored family
 * name to create a family card, reporting the outcome to FamilyView. The name must be set through
 * setFamilyName before uploadFamilyImage runs, because the worker thread reads it only after the
 * upload finishes.
 */
package family;

import android.text.TextUtils;

import c.y.l.m.family.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.util.MLog;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 家族卡片上传
 */
public class FamilyUploadPresenter extends BaseAppPresenter {

	public FamilyView view;
	public FamilyApi model;


	/**
	 * Card text sent along with the uploaded image. It is null if it was never set.
	 */
	public String familyName;


	public FamilyUploadPresenter(FamilyView view) {
		this.view = view;
		model = ApiProvider.getFamilyApi();
	}

	@Override
	public BaseView getIView() {
		return view;
	}

	public void uploadFamilyImage(final String imagePath) {
		// This progress indicator is dismissed by requestDataFinish, either on the upload-failure
		// path or in the save callback.
		view.showProgress(R.string.loading, false, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = ApiProvider.getConfigApi().uploadFile(imagePath, "family");
				if (TextUtils.isEmpty(url)) {
					MLog.i("uploader", "阿里云上传失败");
					// View calls are posted to the main thread because this branch runs on the
					// worker thread.
					AppExecutors.getInstance().mainThread().execute(() -> {
						view.requestDataFinish();
						view.showToast("图片上传失败");
					});
					return;
				}
				// This runs on the worker thread, and the request callback makes the view calls.
				saveFamily(url, familyName);
			}
		}).start();

	}

	public void saveFamily(String imageUrl, String content) {
		model.requestFamilyCard(imageUrl, content,
				new RequestDataCallback<Family>(false, true, this) {
					@Override
					public void dataCallback(Family family) {
						view.requestDataFinish();
						if (!checkCallbackData(family, false)) {
							return;
						}
						if (family.isSuccess()) {
							view.showFamily(family);
						}
						// The server's reason is shown as a toast whether or not the save
						// succeeded.
						view.showToast(family.getError_reason());
					}
				});
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
}
