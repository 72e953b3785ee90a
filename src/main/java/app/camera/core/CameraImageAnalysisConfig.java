/*
 * Image-analysis use-case configuration backed by a single ConfigImpl. Every interface method is a
 * one-line delegation: generic lookups go through CameraConfigDelegates, which calls getConfig()
 * on this object. Surface, image, executor, target-name and event-callback getters go to their
 * shared default helpers, which are given this instance. The three options specific to analysis
 * are static keys, read with retrieveOptionWithDefault. The result is that every value comes from
 * the wrapped config or from the fallback the caller supplies.
 */
package app.camera.core;

import android.util.Size;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class CameraImageAnalysisConfig implements ImageConfig<androidx.camera.core.ImageAnalysis>, SurfaceConfig, CameraHelpers.ConfigExtras {
    /**
     * Keys built once in the static initializer and shared by every instance; the config maps them
     * to values.
     */
    public static final Config.Option<Integer> IMAGE_QUEUE_DEPTH;
    public static final Config.Option<ConfigTypes.ImageReaderProxyProvider> IMAGE_READER_PROXY_PROVIDER;
    public static final Config.Option<Integer> BACKPRESSURE_STRATEGY;
    /**
     * The only state; every lookup in this class ends up reading this object through getConfig().
     */
    public final ConfigImpl config;

    public CameraImageAnalysisConfig(ConfigImpl config) {
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return this.config;
    }

    /**
     * The int fallback is boxed before the lookup and the result is unboxed, so a stored value
     * must be an Integer for the cast to succeed.
     */
    public int getImageQueueDepth(int valueIfMissing) {
        return (Integer) this.retrieveOptionWithDefault(IMAGE_QUEUE_DEPTH, valueIfMissing);
    }

    public int getBackpressureStrategy(int valueIfMissing) {
        return (Integer) this.retrieveOptionWithDefault(BACKPRESSURE_STRATEGY, valueIfMissing);
    }

    /**
     * Passes null as the fallback, so this returns null when no provider has been stored.
     */
    public ConfigTypes.ImageReaderProxyProvider getImageReaderProxyProvider() {
        return (ConfigTypes.ImageReaderProxyProvider) this.retrieveOptionWithDefault(IMAGE_READER_PROXY_PROVIDER, null);
    }

    @Override
    public Set listPriorities(Config.Option option) {
        return CameraConfigDelegates.listOptionPriorities(this, option);
    }

    /**
     * This group of overrides hands this instance to the shared default helpers; fallback
     * arguments are forwarded as given.
     */
    @Override
    public int getTargetAspectRatio() {
        return SurfaceConfigDefaults.getTargetAspectRatio(this);
    }

    @Override
    public int getSurfaceOccupancyPriority(int valueIfMissing) {
        return ImageConfigDefaults.getSurfaceOccupancyPriority(this, valueIfMissing);
    }

    @Override
    public int getTargetRotation(int valueIfMissing) {
        return SurfaceConfigDefaults.getTargetRotation(this, valueIfMissing);
    }

    @Override
    public SessionSettings.Unpacker getSessionUnpacker(SessionSettings.Unpacker valueIfMissing) {
        return ImageConfigDefaults.getSessionUnpacker(this, valueIfMissing);
    }

    @Override
    public androidx.camera.core.xX17_2.mh1_2 getEventCallback(androidx.camera.core.xX17_2.mh1_2 valueIfMissing) {
        return CameraHelpers.EventCallbackDefaults.getEventCallback(this, valueIfMissing);
    }

    @Override
    public Size getTargetResolution(Size valueIfMissing) {
        return SurfaceConfigDefaults.getTargetResolution(this, valueIfMissing);
    }

    @Override
    public SessionSettings getDefaultSessionSettings(SessionSettings valueIfMissing) {
        return ImageConfigDefaults.getDefaultSessionSettings(this, valueIfMissing);
    }

    @Override
    public CaptureSettings getDefaultCaptureSettings(CaptureSettings valueIfMissing) {
        return ImageConfigDefaults.getDefaultCaptureSettings(this, valueIfMissing);
    }

    @Override
    public boolean containsOption(Config.Option option) {
        return CameraConfigDelegates.containsOption(this, option);
    }

    @Override
    public int getInputFormat() {
        // ImageFormat.YUV_420_888
        return 35;
    }

    /**
     * This is the core lookup behind the typed getters above. The fallback is returned when the
     * option is absent.
     */
    @Override
    public Object retrieveOptionWithDefault(Config.Option option, Object valueIfMissing) {
        return CameraConfigDelegates.retrieveOptionWithDefault(this, option, valueIfMissing);
    }

    @Override
    public Config.OptionPriority getOptionValue(Config.Option option) {
        return CameraConfigDelegates.getOptionValue(this, option);
    }

    /**
     * Writes go to the same ConfigImpl, so later reads through any getter will see them.
     */
    @Override
    public void insertOption(String id, Config.OptionConsumer consumer) {
        CameraConfigDelegates.insertOption(this, id, consumer);
    }

    @Override
    public ConfigTypes.CameraSelection getCameraSelection(ConfigTypes.CameraSelection valueIfMissing) {
        return ImageConfigDefaults.getCameraSelection(this, valueIfMissing);
    }

    @Override
    public Set listOptionKeys() {
        return CameraConfigDelegates.listOptionKeys(this);
    }

    @Override
    public String getTargetName(String valueIfMissing) {
        return CameraHelpers.TargetNameDefaults.getTargetName(this, valueIfMissing);
    }

    @Override
    public Object findOptionWithPriority(Config.Option option, Config.OptionPriority priority) {
        return CameraConfigDelegates.findOptionWithPriority(this, option, priority);
    }

    @Override
    public List getSupportedResolutions(List valueIfMissing) {
        return SurfaceConfigDefaults.getSupportedResolutions(this, valueIfMissing);
    }

    @Override
    public Executor getBackgroundExecutor(Executor valueIfMissing) {
        return CameraHelpers.ExecutorDefaults.getBackgroundExecutor(this, valueIfMissing);
    }

    @Override
    public Size getDefaultResolution(Size valueIfMissing) {
        return SurfaceConfigDefaults.getDefaultResolution(this, valueIfMissing);
    }

    @Override
    public boolean hasTargetAspectRatio() {
        return SurfaceConfigDefaults.hasTargetAspectRatio(this);
    }

    @Override
    public Object retrieveOption(Config.Option option) {
        return CameraConfigDelegates.retrieveOption(this, option);
    }

    @Override
    public CaptureSettings.Unpacker getCaptureUnpacker(CaptureSettings.Unpacker valueIfMissing) {
        return ImageConfigDefaults.getCaptureUnpacker(this, valueIfMissing);
    }

    @Override
    public Size getMaxResolution(Size valueIfMissing) {
        return SurfaceConfigDefaults.getMaxResolution(this, valueIfMissing);
    }

    static {
        // The string ids are the keys the config is indexed by, so two options created with the
        // same id would address the same entry.
        IMAGE_QUEUE_DEPTH = Config.Option.create("camerax.core.imageAnalysis.imageQueueDepth", Integer.TYPE);
        IMAGE_READER_PROXY_PROVIDER = Config.Option.create("camerax.core.imageAnalysis.imageReaderProxyProvider", ConfigTypes.ImageReaderProxyProvider.class);
        BACKPRESSURE_STRATEGY = Config.Option.create("camerax.core.imageAnalysis.backpressureStrategy", androidx.camera.core.ImageAnalysis.BackpressureStrategy.class);
    }

}
