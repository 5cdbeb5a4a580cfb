package com.selrino.adpt;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, keeping the engine binding out of the sandbox: its native library can be
 * loaded by one class loader only, and plain tests load it too.
 */
public class SelrinoTestRunner extends RobolectricTestRunner {

	public SelrinoTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.priroto.adaptxt.core.coreapi")
				.build();
	}
}
