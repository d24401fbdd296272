/*
 * Maps language codes to FormatterFactory instances, each built on first lookup and then cached in
 * its LazyValue. getDefaultFormatter looks up the default locale's language. Any code without an
 * entry logs a warning and falls back to "ru", the only entry registered.
 */
package lime.taxi.currency;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import lime.taxi.currency.format.RussianCurrencyProvider;

public class FormatterRegistry {

    private static Logger logger = Logger.getLogger(FormatterRegistry.class.getName());

    private static Map<String, LazyValue<FormatterFactory>> formatters = new HashMap<String,
            LazyValue<FormatterFactory>>() {{
        put("ru", new LazyValue<FormatterFactory>() {
                    @Override
                    protected FormatterFactory create() {
                        return new RussianCurrencyProvider();
                    }
                }
        );
    }};

    static abstract class LazyValue<T> {
        T value;

        /**
         * Caches the first non-null result of create; until then, each call invokes create again.
         */
        public T get() {
            if (value == null)
                value = create();
            return value;
        }

        protected abstract T create();
    }


    public static FormatterFactory getDefaultFormatter() {
        // getLanguage gives a lowercase code such as "ru" or "en"; "en" has no entry and takes the
        // fallback.
        String lang = Locale.getDefault().getLanguage();
        return getFormatter(lang);
    }

    public static FormatterFactory getFormatter(String languageCode) {
        LazyValue<FormatterFactory> provider = formatters.get(languageCode);
        if (provider == null){
            logger.warning("language " + languageCode + " not found. Falling back to Russian");
            provider = formatters.get("ru");
        }
        return provider.get();
    }
}
