package com.lorvaria.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the example host for the channel label given as the first argument, under Robolectric, which
 * stands in for the device: mvn -q test-compile exec:exec -Dchannel=uc
 */
public class ExampleMain {
	public static void main(String[] args) {
		System.setProperty("example.channel", args.length > 0 ? args[0] : "moyo");
		Result result = JUnitCore.runClasses(ExampleHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
