#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars, makes R with Debian's aapt and writes
Robolectric's test config. Run by Maven in generate-sources (pom.xml)."""
import glob, os, re, subprocess, zipfile

root = os.path.abspath(os.path.join(os.path.dirname(__file__), ".."))
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "app.ap_")
os.makedirs(classes, exist_ok=True)

def unzip_jar(data_zip, name):
    with data_zip.open(name) as f, zipfile.ZipFile(f) as jar:
        for entry in jar.namelist():
            if entry != "META-INF/MANIFEST.MF" and not entry.endswith("/"):
                jar.extract(entry, classes)

def fix_res(res):
    """Rewrites the AAR resource forms that aapt 1 rejects."""
    for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = text
        if folder.startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)</dimen>',
                         r'<item type="dimen" format="float" name="\1">\2</item>', new)
        elif folder.startswith(("layout", "xml")):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)

libraries = []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        if not os.path.isdir(out):
            z.extractall(out)
            fix_res(os.path.join(out, "res"))
        for name in z.namelist():
            if name == "classes.jar" or re.match(r"libs/[^/]+\.jar$", name):
                unzip_jar(z, name)
    libraries.append(out)

res_dirs = [os.path.join(root, "src/main/res")] + [
    os.path.join(lib, "res") for lib in libraries if os.path.isdir(os.path.join(lib, "res"))]
os.makedirs(gen, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml")]
for res in res_dirs:
    command += ["-S", res]
command += ["-A", os.path.join(root, "src/main/assets"),
            "-I", "/usr/share/android-framework-res/framework-res.apk",
            "-J", gen, "--output-text-symbols", target, "-F", apk]
subprocess.run(command, check=True)

# Each library's R holds the symbols of its own R.txt with the app's final values.
values = {}
with open(os.path.join(target, "R.txt")) as f:
    for line in f:
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        values[(rtype, name)] = (kind, value)
for lib in libraries:
    rtxt = os.path.join(lib, "R.txt")
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    types = {}
    with open(rtxt) as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], {})[parts[2]] = values[(parts[1], parts[2])]
    body = []
    for rtype, symbols in sorted(types.items()):
        body.append("  public static final class %s {" % rtype)
        for name, (kind, value) in sorted(symbols.items()):
            if kind == "int[]":
                value = "new int[]" + value
            body.append("    public static final %s %s = %s;" % (kind, name, value))
        body.append("  }")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))

config = os.path.join(target, "test-config", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
            % (apk, os.path.join(root, "src/main/AndroidManifest.xml"), "com.mivavik.csgoinventory"))
