package com.iflytek.speech;

/**
 * Stand-in for iFlytek's recognition error.
 */
public class SpeechError extends Exception {
	public SpeechError(String message) {
		super(message);
	}
}
