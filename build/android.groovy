// Android build steps that Maven has no plugin for here (generate-sources):
// 1. links the sources that build/sources.txt names into target/included-src;
// 2. collects the AARs' dependency graph (highest version wins, dependencyManagement pins), fetches each module,
//    unpacks AARs (Jetifier for old support-library ones) and puts their classes on the classpath;
// 3. runs Debian's aapt over the app's, the stand-ins' and the AARs' res/ to make R, R.txt and the resource APK,
//    then writes each library's R from the app's R.txt;
// 4. writes Robolectric's test_config.properties and the kotlin-android-extensions compiler plugin copy.
import java.nio.file.*
import java.util.zip.*
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as AetherDependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def props = project.properties

// ---- 1. sources -----------------------------------------------------------------------------------------------
def srcRoot = new File(base, 'src/main/java').toPath()
def included = new File(target, 'included-src')
if (included.exists()) included.deleteDir()
def patterns = new File(base, 'build/sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
def fs = FileSystems.getDefault()
def includes = patterns.findAll { !it.startsWith('!') }.collect { fs.getPathMatcher('glob:' + it) }
def excludes = patterns.findAll { it.startsWith('!') }.collect { fs.getPathMatcher('glob:' + it.substring(1)) }
int linked = 0
Files.walk(srcRoot).filter { Files.isRegularFile(it) }.forEach { Path p ->
    def rel = srcRoot.relativize(p)
    if (includes.any { it.matches(rel) } && !excludes.any { it.matches(rel) }) {
        def link = included.toPath().resolve(rel.toString())
        Files.createDirectories(link.parent)
        Files.createSymbolicLink(link, p)
        linked++
    }
}
included.mkdirs()
log.info("sources in the build: $linked")

// ---- 2. AARs ----------------------------------------------------------------------------------------------------
def system = session.container.lookup(RepositorySystem)
def repos = project.remoteProjectRepositories
def rsess = new DefaultRepositorySystemSession(session.repositorySession)
rsess.setDependencyGraphTransformer(null)   // keep every version seen, pick the highest below (as Gradle does)

def key = { g, a -> "$g:$a" as String }
def excluded = (props['aar.excludes'] ?: '').split(',')*.trim().findAll { it } as Set
def jetify = (props['aar.jetify'] ?: '').split(',')*.trim().findAll { it } as Set
def pins = [:]
project.dependencyManagement?.dependencies?.each { pins[key(it.groupId, it.artifactId)] = it.version }

def resolved = new LinkedHashSet(project.resolvedArtifacts ?: project.artifacts)
def present = resolved.findAll { it.type != 'aar' }.collect { key(it.groupId, it.artifactId) } as Set
def aarRoots = resolved.findAll { it.type == 'aar' }
resolved.removeAll(aarRoots)

def best = [:]        // g:a -> [version, scope]
def edges = [:]       // g:a -> set of g:a it depends on
def walk
walk = { node, String scope ->
    def from = key(node.artifact.groupId, node.artifact.artifactId)
    node.children.each { child ->
        def d = child.dependency
        if (d.optional || !(d.scope in ['compile', 'runtime', ''])) return
        def k = key(d.artifact.groupId, d.artifact.artifactId)
        if (k in excluded) return
        edges.computeIfAbsent(from) { [] as Set } << k
        def v = d.artifact.version
        def old = best[k]
        if (old == null || new ComparableVersion(v) > new ComparableVersion(old[0])) best[k] = [v, old?.getAt(1) == 'compile' ? 'compile' : scope]
        else if (scope == 'compile') old[1] = 'compile'
        walk(child, scope)
    }
}
aarRoots.each { a ->
    def k = key(a.groupId, a.artifactId)
    def old = best[k]
    def scope = a.scope == 'test' ? 'test' : 'compile'
    if (old == null || new ComparableVersion(a.version) > new ComparableVersion(old[0])) best[k] = [a.version, old?.getAt(1) == 'compile' ? 'compile' : scope]
    def req = new CollectRequest(new AetherDependency(new AetherArtifact(a.groupId, a.artifactId, 'aar', a.version), 'compile'), repos)
    walk(system.collectDependencies(rsess, req).root, scope)
}

def fetch = { String g, String a, String ext, String v ->
    system.resolveArtifact(rsess, new ArtifactRequest(new AetherArtifact(g, a, ext, v), repos, null)).artifact.file
}
def addJar = { String g, String a, String v, String scope, File file, String classifier = null ->
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    def art = new DefaultArtifact(g, a, v, scope, 'jar', classifier, handler)
    art.file = file
    resolved << art
}

def aarDir = new File(target, 'aar')
def libs = [:]        // g:a -> unpacked dir (AARs only)
def jetifyIn = []
best.each { String k, val ->
    if (k in present) return
    def (g, a) = k.split(':')
    def v = pins[k] ?: val[0]
    def pom = fetch(g, a, 'pom', v).text
    def packaging = (pom =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
    if (packaging == 'pom') { log.warn("no artifact to fetch for $k:$v (packaging pom)"); return }
    if (packaging != 'aar') { addJar(g, a, v, val[1], fetch(g, a, 'jar', v)); return }
    def dir = new File(aarDir, "$g-$a-$v")
    libs[k] = [dir: dir, scope: val[1], g: g, a: a, v: v]
    if (!new File(dir, '.done').exists()) {
        def file = fetch(g, a, 'aar', v)
        if (k in jetify) jetifyIn << [file, dir] else unzip(file, dir)
    }
}
if (jetifyIn) {
    def processor = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null).createProcessor3(
            com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
            false, false, true, false, false, null)
    def jetDir = new File(target, 'jetified'); jetDir.mkdirs()
    def mappings = jetifyIn.collect { new com.android.tools.build.jetifier.processor.FileMapping(it[0], new File(jetDir, it[0].name)) } as Set
    processor.transform2(mappings, true, false)
    jetifyIn.each { unzip(new File(jetDir, it[0].name), it[1]) }
}
libs.values().each { lib ->
    def classes = new File(lib.dir, 'classes.jar')
    if (classes.exists()) addJar(lib.g, lib.a, lib.v, lib.scope, classes)
    new File(lib.dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.eachWithIndex { File j, int i ->
        addJar(lib.g, lib.a, lib.v, lib.scope, j, "libs$i")
    }
}

// kotlinc 1.7.21 stops on META-INF/*.kotlin_module files of newer Kotlin: give it copies without them
def strip = (props['kotlin.strip'] ?: '').split(',')*.trim().findAll { it } as Set
resolved.findAll { key(it.groupId, it.artifactId) in strip }.each { art ->
    def out = new File(target, "strip/${art.file.name}")
    if (!out.exists()) {
        out.parentFile.mkdirs()
        new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
            new ZipFile(art.file).withCloseable { zf ->
                zf.entries().each { e ->
                    if (e.name.startsWith('META-INF/') && e.name.endsWith('.kotlin_module')) return
                    zos.putNextEntry(new ZipEntry(e.name))
                    if (!e.directory) zos << zf.getInputStream(e)
                    zos.closeEntry()
                }
            }
        }
    }
    art.file = out
}
project.setResolvedArtifacts(resolved)

// ---- 3. aapt ------------------------------------------------------------------------------------------------------
// Library res/ in an order where each library comes before those it depends on.
def order = []
def seen = [] as Set
def visit
visit = { String k -> if (seen.add(k)) { edges[k]?.each { visit(it) }; order << k } }
libs.keySet().each { visit(it) }
def resLibs = order.reverse().findAll { libs[it] && libs[it].scope != 'test' && new File(libs[it].dir, 'res').exists() }

def fixedRes = new File(target, 'aar-res')
def resDirs = [new File(base, 'src/main/res'), new File(base, 'stubs/android/res')]
// Another server port for this build (e.g. two test runs at once): a values overlay that takes precedence.
def port = session.userProperties['server.port'] ?: props['server.port']
if (port && port != '8089') {
    def overlay = new File(target, "res-port/values/config.xml")
    overlay.parentFile.mkdirs()
    overlay.text = new File(base, 'src/main/res/values/config.xml').text.replace('127.0.0.1:8089', "127.0.0.1:$port")
    resDirs.add(0, overlay.parentFile.parentFile)
}
resLibs.each { k ->
    def lib = libs[k]
    def out = new File(fixedRes, lib.dir.name)
    def done = new File(fixedRes, out.name + '.done')
    if (!done.exists()) {
        out.deleteDir()
        copyFixed(new File(lib.dir, 'res'), out)
        out.mkdirs()
        done.text = ''
    }
    resDirs << out
}
def gen = new File(target, 'generated-sources/r-app'); gen.deleteDir(); gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', gen.path, '-F', new File(target, 'resources.ap_').path, '--output-text-symbols', target.path]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', new File(base, 'src/main/assets').path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + err.readLines().findAll { !it.contains('libpng warning') }.join('\n'))
}

// Library R classes: each library's own symbols, with the app's ids.
def appSymbols = [:]
new File(target, 'R.txt').eachLine { line ->
    def m = line =~ /^(\S+) (\S+) (\S+) (.*)$/
    if (m.find()) appSymbols["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)]
}
def libR = new File(target, 'generated-sources/r-libs'); libR.deleteDir()
def byPackage = [:]
libs.values().each { lib ->
    def manifest = new File(lib.dir, 'AndroidManifest.xml')
    def rtxt = new File(lib.dir, 'R.txt')
    if (!manifest.exists() || !rtxt.exists()) return
    def pkg = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!pkg || pkg == 'com.torritia.tianding') return
    def set = byPackage.computeIfAbsent(pkg) { new TreeSet() }
    rtxt.eachLine { line -> def p = line.split(' '); if (p.length >= 3) set << "${p[1]} ${p[2]}" as String }
}
byPackage.each { pkg, symbols ->
    def types = new TreeMap()
    symbols.each { s -> def v = appSymbols[s]; if (v) types.computeIfAbsent(s.split(' ')[0]) { [] } << [s.split(' ')[1]] + v }
    def sb = new StringBuilder("package $pkg;\n\npublic final class R {\n")
    types.each { type, fields ->
        sb << "    public static final class $type {\n"
        fields.each { f -> sb << "        public static ${f[1] == 'int[]' ? 'int[]' : 'int'} ${f[0]} = ${f[2]};\n" }
        sb << "    }\n"
    }
    sb << "}\n"
    def file = new File(libR, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = sb.toString()
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(libR.path)

// ---- 4. Robolectric and the synthetic-views compiler plugin ---------------------------------------------------------
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}\n" +
        "android_resource_apk=${new File(target, 'resources.ap_').path}\n" +
        "android_custom_package=com.torritia.tianding\n"
new File(target, 'tmp').mkdirs()

def kae = new File(target, 'android-extensions.jar')
if (!kae.exists()) {
    def src = fetch('org.jetbrains.kotlin', 'kotlin-android-extensions', 'jar', props['kotlin.version'])
    def remapper = new org.objectweb.asm.commons.Remapper() {
        String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new ZipOutputStream(new FileOutputStream(kae)).withCloseable { zos ->
        new ZipFile(src).withCloseable { zf ->
            zf.entries().each { e ->
                zos.putNextEntry(new ZipEntry(e.name))
                def bytes = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new org.objectweb.asm.ClassWriter(0)
                    new org.objectweb.asm.ClassReader(bytes).accept(new org.objectweb.asm.commons.ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                }
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
}

// ---- helpers ------------------------------------------------------------------------------------------------------
def unzip(File zip, File dir) {
    dir.deleteDir()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << zf.getInputStream(e) }
        }
    }
    new File(dir, '.done').text = ''
}

// Copies a library's res/, rewriting the aapt2-only forms that aapt v1 rejects.
def copyFixed(File from, File to) {
    from.eachFileRecurse { File f ->
        if (f.directory) return
        def out = new File(to, from.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
        def text = f.getText('UTF-8')
        if (f.parentFile.name.startsWith('values')) {
            text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def names = [] as Set
                block.replaceAll(/<attr format="[^"]*" name="(android:[A-Za-z]+)"/, '<attr name="$1"')
                        .replaceAll(/(?s)<attr name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { all, n, rest -> names.add(n) ? all : '' }
            }
        } else if (f.parentFile.name.startsWith('layout')) {
            text = text.replace('"@id/', '"@+id/')
        }
        out.setText(text, 'UTF-8')
    }
}
