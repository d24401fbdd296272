package lime.taxi.testing;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Each test is a new start of the app: the bus its application installs becomes the default one, as in a new
 * process, even if a thread of the previous test already asked for a default bus in this class loader.
 */
@Implements(EventBusBuilder.class)
public class ShadowEventBusBuilder {
    @RealObject
    private EventBusBuilder builder;

    @Implementation
    protected EventBus installDefaultEventBus() throws Exception {
        synchronized (EventBus.class) {
            EventBus bus = builder.build();
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, bus);
            return bus;
        }
    }
}
