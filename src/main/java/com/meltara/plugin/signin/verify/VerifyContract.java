/*
 * Pairs the verify screen's view and presenter: the fragment implements VerifyView and the
 * presenter drives it with progress, error and finish calls.
 */
package com.meltara.plugin.signin.verify;

public interface VerifyContract {
	public interface VerifyView {
		void setPresenter(Presenter presenter);

		boolean isActive();

		void showErrorRes(int errorMessage);

		void showErrorMessage(String message);

		void finishWithResult();

		void showProgress();

		void hideProgress();
	}

	public interface Presenter {
		void start();

		void verifyPassword(String password, int passwordLength);

		void stop();
	}
}
