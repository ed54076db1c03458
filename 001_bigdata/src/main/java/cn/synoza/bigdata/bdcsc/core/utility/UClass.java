/*
 * Finds the classes of a package by asking several class loaders for the package's resource URLs.
 * Each match is read either as a jar file's entries or as a directory tree of .class files. Found
 * names are loaded with Class.forName, which also initializes them, and collected in
 * insertion-ordered sets, so duplicates from overlapping class paths collapse. findClassesNames
 * turns the result into class names.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class UClass {

    public static final Set<URL> getResources(String _resourceName, Class<?> _callingClass) throws Exception {
        UFormat.checkEmptyParam("UClass", "getResources", _resourceName, _callingClass);
        // The three loaders may return the same URLs; the LinkedHashSet drops repeats and keeps
        // the context loader's results first.
        Set<URL> urls = new LinkedHashSet<URL>();
        Enumeration<URL> e = Thread.currentThread().getContextClassLoader().getResources(_resourceName);
        while (e.hasMoreElements()) {
            urls.add(e.nextElement());
        }
        e = UClass.class.getClassLoader().getResources(_resourceName);
        while (e.hasMoreElements()) {
            urls.add(e.nextElement());
        }
        e = _callingClass.getClassLoader().getResources(_resourceName);
        while (e.hasMoreElements()) {
            urls.add(e.nextElement());
        }

        return urls;
    }

    public static final Set<Class<?>> findClasses(String _packageName, File _directory) throws Exception {
        UFormat.checkEmptyParam("UClass", "findClasses", _packageName, _directory);
        Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
        // A missing directory yields an empty set rather than an error.
        if (!_directory.exists()) {
            return classes;
        }
        File[] files = _directory.listFiles();

        for (File file : files) {
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so package a.b with folder c scans
                // a.b.c.
                classes.addAll(findClasses(_packageName + "." + file.getName(), file));
            } else if (file.getName().endsWith(".class")) {
                // Cutting six characters removes ".class": Foo.class in a.b becomes a.b.Foo.
                classes.add(Class.forName(_packageName + '.' + file.getName().substring(0, file.getName().length() - 6)));
            }
        }

        return classes;
    }

    public static final Set<Class<?>> findClasses(String _packageName, Class<?> _callingClass) throws Exception {
        UFormat.checkEmptyParam("UClass", "findClasses", _packageName, _callingClass);
        Set<URL> resources = getResources(UFormat.pkg2url(_packageName), _callingClass);
        Set<Class<?>> targetClasses = new LinkedHashSet<Class<?>>();

        List<File> dirs = new ArrayList<File>();
        for (URL resource : resources) {
            // jar resources look like "file:/path/x.jar!/pkg"; keep only the jar path
            String p = (resource.getFile().indexOf("!") >= 0 ?
                    resource.getFile().substring(0, resource.getFile().indexOf("!")) : resource.getFile()).replaceAll("%20", " ");
            // Only "file:" is cut, keeping the leading slash: file:/opt/lib/x.jar becomes
            // /opt/lib/x.jar.
            if (p.startsWith("file:/")) {
                p = p.substring(5);
            }
            if(p.toLowerCase().endsWith(".jar")) {
                JarFile jarFile = new JarFile(p);
                try {
                Enumeration<JarEntry> enums = jarFile.entries();
                while (enums.hasMoreElements()) {
                    JarEntry entry = enums.nextElement();
                    String n = entry.getName();
                    if (n.endsWith(".class")) {
                        // Replacing slashes keeps the length, so n.length() still marks where
                        // ".class" starts: a/b/C.class becomes a.b.C.
                        n = n.replaceAll("/", ".").substring(0, n.length() - 6);
                        // The trailing dot keeps a sibling such as a.bc out when scanning a.b,
                        // while subpackages such as a.b.c still match.
                        if (n.startsWith(_packageName + ".")) {
                            targetClasses.add(Class.forName(n));
                        }
                    }
                }
                } finally {
                    // Closed after the entries are read, also when Class.forName throws.
                    jarFile.close();
                }
            } else {
                // Non-jar resources are treated as directories and scanned after all jars are
                // read.
                dirs.add(new File(p));
            }
        }

        for (File directory : dirs) {
            targetClasses.addAll(findClasses(_packageName, directory));
        }

        return targetClasses;
    }

    public static final Set<String> findClassesNames(String _packageName, Class<?> _callingClass) throws Exception {
        Set<Class<?>> targetClasses = findClasses(_packageName, _callingClass);
        Set<String> targetClassesNames = new LinkedHashSet<String>();

        for (Class<?> targetClass : targetClasses) {
            // Names keep the order of the set returned by findClasses.
            targetClassesNames.add(targetClass.getName());
        }

        return targetClassesNames;
    }
}
