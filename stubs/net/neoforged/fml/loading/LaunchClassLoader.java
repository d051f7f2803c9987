// Stand-in for the loader's mixin launch: the class loader that loads the game's, the loader's and the mod's
// classes from the project's class folders through the Mixin transformer. It serves as the system class loader
// (-Djava.system.class.loader), or main starts a program through it.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class LaunchClassLoader extends ClassLoader {
    private static final String LAUNCH_PACKAGE = LaunchClassLoader.class.getPackageName() + ".";

    public LaunchClassLoader(ClassLoader parent) {
        super(parent);
    }

    /** Runs the main method of the class named first, loaded through a new launch loader, with the other arguments. */
    public static void main(String[] args) throws ReflectiveOperationException {
        ClassLoader loader = new LaunchClassLoader(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                // Libraries come from jars and the launch itself stays outside; both load as usual.
                if (url == null || !"file".equals(url.getProtocol()) || name.startsWith(LAUNCH_PACKAGE)) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = MixinLaunchService.transformer(this).transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
