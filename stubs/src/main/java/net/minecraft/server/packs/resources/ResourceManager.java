// Stand-in for Minecraft's ResourceManager: looks resources up by location; classPathFiles lists class-path files for stand-ins that read assets/ or data/; not the real game.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    // Every file under root ("assets", "data") on the class path, keyed by its path from the class-path root
    // (e.g. "assets/monster_capture/lang/en_us.json"); the first class-path entry wins.
    static Map<String, URL> classPathFiles(String root) {
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        for (JarEntry e : jar.stream().toList())
                            if (!e.isDirectory() && e.getName().startsWith(root + "/"))
                                found.putIfAbsent(e.getName(), new URL("jar:" + c.getJarFileURL() + "!/" + e.getName()));
                    }
                } else {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : files.filter(Files::isRegularFile).toList())
                            found.putIfAbsent(root + "/" + base.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
