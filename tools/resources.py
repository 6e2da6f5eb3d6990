#!/usr/bin/env python3
"""Resource step of the build (run by Maven in generate-sources).

1. Unpacks every AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes (Maven puts no AAR on a class path), its res/ into target/aar-res, filtered so
   that Debian's aapt (Android 10) reads it. Classes that still name the old support library
   (slidinguppanel 3.4.0) are pointed at its AndroidX classes, as Jetifier does (SUPPORT_TO_ANDROIDX).
2. Runs aapt once over the app's res/ (first, so it wins) and the libraries' res/, with
   -I framework-res.apk: it writes the resource package target/resources.ap_, the app's R.java
   and the symbols (R.txt).
3. Writes each library package's R class from its own R.txt with the values aapt gave, and
   compiles them into target/classes.
4. Writes Robolectric's com/android/tools/test_config.properties.

Usage: resources.py BASEDIR TARGET FRAMEWORK_RES_APK
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

BASE, TARGET, FRAMEWORK = sys.argv[1:4]
APP_PACKAGE = "com.talnodor.slywebradio"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
# Framework attributes newer than API 29, which aapt's framework-res.apk lacks: dropped from the
# styleables before aapt, put back into R.styleable with their real ids afterwards.
NEWER_ATTRS = {"lStar": 0x01010647}
# The support-library classes that the AARs' classes name, and the AndroidX classes that replaced
# them (nested classes follow their outer class); the support library itself is not built.
SUPPORT_TO_ANDROIDX = {
    b"android/support/v4/view/MotionEventCompat": b"androidx/core/view/MotionEventCompat",
    b"android/support/v4/view/VelocityTrackerCompat": b"androidx/core/view/VelocityTrackerCompat",
    b"android/support/v4/view/ViewCompat": b"androidx/core/view/ViewCompat",
    b"android/support/v4/widget/ScrollerCompat": b"androidx/core/widget/ScrollerCompat",
    b"android/support/v7/widget/RecyclerView": b"androidx/recyclerview/widget/RecyclerView",
}


def jetify(data):
    """Rewrites the class file's Utf8 constants (class names, descriptors, signatures) by
    SUPPORT_TO_ANDROIDX; the constant pool is addressed by index, so lengths may change."""
    if b"android/support/" not in data:
        return data
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX.items():
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def unpack_classes(aar, name, classes):
    stamp = os.path.join(TARGET, "aar-classes", name + ".done")
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            with zipfile.ZipFile(z.open(j)) as inner:
                for entry in inner.namelist():
                    if entry.endswith("/") or entry.endswith("module-info.class"):
                        continue
                    if entry.startswith("META-INF/") and not entry.startswith("META-INF/services/"):
                        continue
                    if entry.endswith(".class"):
                        target = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, "wb") as f:
                            f.write(jetify(inner.read(entry)))
                        continue
                    inner.extract(entry, classes)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()


def filter_values(text, removed, macros):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*>.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>([^<]*%)</dimen>", r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        body = m.group(0)
        body = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                      lambda a: re.sub(r"\s+format=\"[^\"]*\"", "", a.group(0)), body)
        for attr in NEWER_ATTRS:
            if re.search(r"<attr\s+name=\"android:%s\"" % attr, body):
                removed.setdefault(m.group(1), set()).add(attr)
                body = re.sub(r"\s*<attr\s+name=\"android:%s\"\s*/>" % attr, "", body)
        return body

    return re.sub(r"<declare-styleable\s+name=\"([^\"]+)\"\s*>.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack_res(aar, name, removed, macros):
    out = os.path.join(TARGET, "aar-res", name)
    with zipfile.ZipFile(aar) as z:
        entries = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not entries:
            return None
        shutil.rmtree(out, ignore_errors=True)
        for n in entries:
            folder = n.split("/")[1]
            v = re.search(r"-v(\d+)$", folder)
            if v and int(v.group(1)) > 29:
                continue
            data = z.read(n)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                if folder.startswith("values"):
                    for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", text, re.S):
                        macros[m.group(1)] = m.group(2).strip()
                    text = filter_values(text, removed, macros)
                else:
                    text = text.replace('="@id/', '="@+id/')
                data = text.encode("utf-8")
            path = os.path.join(out, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return os.path.join(out, "res")


def replace_macros(folders, macros):
    if not macros:
        return
    for folder in folders:
        for path in glob.glob(os.path.join(folder, "*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            if "@macro/" in text:
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                open(path, "w", encoding="utf-8").write(text)


def read_symbols(path):
    """R.txt lines: 'int TYPE NAME VALUE' or 'int[] styleable NAME { a, b }'."""
    table = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def restore_newer_attrs(table, removed):
    for styleable, attrs in removed.items():
        key = ("styleable", styleable)
        if key not in table:
            continue
        values = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", table[key][1])]
        names = sorted(((int(v[1]), n[len(styleable) + 1:]) for (t, n), v in table.items()
                        if t == "styleable" and v[0] == "int" and n.startswith(styleable + "_")
                        and int(v[1]) < len(values) and re.fullmatch(r"\d+", v[1])), key=lambda x: x[0])
        pairs = [(values[i], attr) for i, attr in names]
        for attr in attrs:
            pairs.append((NEWER_ATTRS[attr], "android_" + attr))
        pairs.sort()
        table[key] = ("int[]", "{ " + ", ".join("0x%08x" % v for v, _ in pairs) + " }")
        for i, (_, attr) in enumerate(pairs):
            table[("styleable", styleable + "_" + attr)] = ("int", str(i))


def write_library_r(package, symbols, table, out):
    by_type = {}
    for (kind, typ, name) in symbols:
        value = table.get((typ, name))
        if kind == "int[]":
            body = value[1] if value and value[0] == "int[]" else "{ }"
            by_type.setdefault(typ, []).append("public static int[] %s = %s;" % (name, body))
        else:
            body = value[1] if value and value[0] == "int" else "0"
            by_type.setdefault(typ, []).append("public static int %s = %s;" % (name, body))
    lines = ["package %s;" % package, "", "public final class R {"]
    for typ, fields in sorted(by_type.items()):
        lines.append("  public static final class %s {" % typ)
        lines += ["    " + f for f in fields]
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
    return path


def main():
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    removed, macros, res_dirs, lib_symbols = {}, {}, [], {}
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        unpack_classes(aar, name, classes)
        res = unpack_res(aar, name, removed, macros)
        if res:
            res_dirs.append(res)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace") if "AndroidManifest.xml" in names else ""
            package = re.search(r'package="([^"]+)"', manifest)
            if package and "R.txt" in names:
                syms = lib_symbols.setdefault(package.group(1), set())
                for line in z.read("R.txt").decode("utf-8").splitlines():
                    parts = line.split(None, 3)
                    if len(parts) >= 3:
                        syms.add((parts[0], parts[1], parts[2]))
    replace_macros(res_dirs, macros)

    gen = os.path.join(TARGET, "generated-sources", "r")
    symbols_dir = os.path.join(TARGET, "r-symbols")
    for d in (gen, symbols_dir):
        os.makedirs(d, exist_ok=True)
    ap = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-F", ap, "-m", "-J", gen, "--output-text-symbols", symbols_dir, "-S", APP_RES]
    for res in res_dirs:
        cmd += ["-S", res]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")

    table = read_symbols(os.path.join(symbols_dir, "R.txt"))
    restore_newer_attrs(table, removed)
    digest = hashlib.sha1(repr(sorted(table.items())).encode() + repr(sorted(lib_symbols)).encode()).hexdigest()
    stamp = os.path.join(TARGET, "lib-r.sha1")
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        lib_out = os.path.join(TARGET, "generated-sources", "lib-r")
        shutil.rmtree(lib_out, ignore_errors=True)
        sources = [write_library_r(p, s, table, lib_out) for p, s in sorted(lib_symbols.items()) if p != APP_PACKAGE]
        if sources:
            listing = os.path.join(TARGET, "lib-r.txt")
            open(listing, "w").write("\n".join(sources))
            subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", classes, "@" + listing], check=True)
        open(stamp, "w").write(digest)

    props = os.path.join(TARGET, "generated-test-resources", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (os.path.abspath(ap), os.path.abspath(MANIFEST), APP_PACKAGE))


if __name__ == "__main__":
    main()
