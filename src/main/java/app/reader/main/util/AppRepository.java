package app.reader.main.util;

import com.pthw.buddha24.model.Apps;

import java.util.Collections;
import java.util.List;

/**
 * The apps that the result screen lists.
 */
public final class AppRepository {

    public static final List<Apps> apps = Collections.singletonList(new Apps("buddha24", "com.pthw.buddha24"));
}
