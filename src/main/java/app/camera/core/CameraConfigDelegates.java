/*
 * Static forwarders that let config classes implement their lookup methods in one line. Each takes
 * a ConfigProvider, calls getConfig() on it, and passes the arguments unchanged to the same-named
 * operation on the result. None of them holds state, so the provider's config is the only source
 * of answers.
 */
package app.camera.core;

import java.util.Set;

public final class CameraConfigDelegates {

    public static Object findOptionWithPriority(ConfigProvider configProvider, Config.Option option, Config.OptionPriority priority) {
        return configProvider.getConfig().findOptionWithPriority(option, priority);
    }

    public static Set listOptionKeys(ConfigProvider configProvider) {
        return configProvider.getConfig().listOptionKeys();
    }

    public static Set listOptionPriorities(ConfigProvider configProvider, Config.Option option) {
        return configProvider.getConfig().listPriorities(option);
    }

    public static Object retrieveOption(ConfigProvider configProvider, Config.Option option) {
        return configProvider.getConfig().retrieveOption(option);
    }

    public static void insertOption(ConfigProvider configProvider, String id, Config.OptionConsumer consumer) {
        configProvider.getConfig().insertOption(id, consumer);
    }

    /**
     * The result type is Config.OptionPriority, as declared, even though the method is named for a
     * value.
     */
    public static Config.OptionPriority getOptionValue(ConfigProvider configProvider, Config.Option option) {
        return configProvider.getConfig().getOptionValue(option);
    }

    public static boolean containsOption(ConfigProvider configProvider, Config.Option option) {
        return configProvider.getConfig().containsOption(option);
    }

    /**
     * The fallback value is passed through to the config unchanged.
     */
    public static Object retrieveOptionWithDefault(ConfigProvider configProvider, Config.Option option, Object valueIfMissing) {
        return configProvider.getConfig().retrieveOptionWithDefault(option, valueIfMissing);
    }


}
