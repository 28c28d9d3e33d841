package com.syvitra.dfu;

public interface DfuManagerCallbacks {
	void onFileTransferStarted();

	void onFileTranfering(long sizeTransfered);

	void onFileTransferCompleted();

	/** 1: the image can't be read; 2: a write failed */
	void onError(int error);
}
