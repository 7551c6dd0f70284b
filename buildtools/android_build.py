#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for, run in generate-sources:

1. copies src/main/java to target/filtered-src, less the files named in left-out.txt (or the list
   that the environment variable LEFT_OUT names);
2. unpacks the classes of each AAR (target/aar-files) into target/classes;
3. compiles the resources of the AARs and of the app with Debian's aapt2 and links them against
   framework-res.apk into target/android/app.ap_ (read by Robolectric);
4. writes and compiles the R classes: the app's packages get every symbol, each library its own;
5. writes a ViewBinding class for each layout of the app, as Android's build does.

usage: android_build.py <project dir> <target dir>
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE, TARGET = sys.argv[1], sys.argv[2]
SRC = os.path.join(BASE, "src/main/java")
RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OUT = os.path.join(TARGET, "android")
GEN = os.path.join(TARGET, "generated-sources/android")
CLASSES = os.path.join(TARGET, "classes")
APP_PACKAGES = ["com.velnoza.oldreel.dv.cn", "com.prilaren.camcorder", "com.prilaren.album"]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
# Framework attributes newer than the API 29 framework-res.apk that aapt2 links against; the library
# references to them are dropped for the link and their real ids put back into the R arrays.
NEW_FRAMEWORK_ATTRS = {"android:lStar": 0x01010647}


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout


def digest(paths):
    h = hashlib.sha1()
    for p in sorted(paths):
        h.update(p.encode())
        if os.path.isfile(p):
            st = os.stat(p)
            h.update(f"{st.st_size}:{st.st_mtime_ns}".encode())
    return h.hexdigest()


def stamp_ok(name, value):
    p = os.path.join(OUT, name + ".stamp")
    return os.path.exists(p) and open(p).read() == value


def stamp_write(name, value):
    open(os.path.join(OUT, name + ".stamp"), "w").write(value)


def files_under(d):
    out = []
    for root, _, names in os.walk(d):
        out += [os.path.join(root, n) for n in names]
    return out


# 1. sources ------------------------------------------------------------------------------------
def left_out():
    p = os.environ.get("LEFT_OUT") or os.path.join(BASE, "left-out.txt")
    out = set()
    if os.path.exists(p):
        for line in open(p, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(line)
    return out


LEFT_OUT_SET = set()


def sync_sources():
    dest = os.path.join(TARGET, "filtered-src")
    skip = left_out()
    LEFT_OUT_SET.update(skip)
    keep = set()
    for path in files_under(SRC):
        rel = os.path.relpath(path, SRC)
        if rel in skip or not rel.endswith((".kt", ".java")):
            continue
        keep.add(rel)
        d = os.path.join(dest, rel)
        if not os.path.exists(d) or os.stat(d).st_mtime_ns != os.stat(path).st_mtime_ns \
                or os.path.getsize(d) != os.path.getsize(path):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(path, d)
    for path in files_under(dest):
        if os.path.relpath(path, dest) not in keep:
            os.remove(path)


# 2. AAR classes --------------------------------------------------------------------------------
def aars():
    return sorted(glob.glob(os.path.join(TARGET, "aar-files", "*.aar")))


def unpack_classes():
    value = digest(aars())
    if stamp_ok("classes", value):
        return
    os.makedirs(CLASSES, exist_ok=True)
    for aar in aars():
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    with z.open(n) as jar, zipfile.ZipFile(jar) as j:
                        for m in j.namelist():
                            if m.endswith(".class") and not m.startswith("META-INF/versions/"):
                                j.extract(m, CLASSES)
                            elif m.startswith("META-INF/") and m.endswith(".kotlin_module"):
                                j.extract(m, CLASSES)
    stamp_write("classes", value)


# 3. resources ----------------------------------------------------------------------------------
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
V_QUALIFIER = re.compile(r"-v(\d+)(?:$|-)")


def fix_library_res(res_dir):
    """The three changes aapt2 of API 29 needs on a modern AndroidX/Material res folder."""
    for d in os.listdir(res_dir):
        m = V_QUALIFIER.search(d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res_dir, d))
    macros = {}
    xmls = [p for p in files_under(res_dir) if p.endswith(".xml")]
    for p in xmls:
        text = open(p, encoding="utf-8").read()
        if "<macro" in text:
            for name, value in MACRO.findall(text):
                macros[name] = value.strip()
            open(p, "w", encoding="utf-8").write(MACRO.sub("", text))
    for p in xmls:
        text = open(p, encoding="utf-8").read()
        new = text
        if "@macro/" in new:
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        for attr in NEW_FRAMEWORK_ATTRS:
            if attr in new:
                new = re.sub(r'\s*<attr name="%s"\s*/>' % attr, "", new)
                new = re.sub(r'\s*<item name="%s">[^<]*</item>' % attr, "", new)
                new = re.sub(r'\s%s="[^"]*"' % attr, "", new)
        if new != text:
            open(p, "w", encoding="utf-8").write(new)


def library_resources():
    """Compiles each AAR's res/ once; returns [(package, flat zip, R.txt lines)]."""
    libs = []
    flat_dir = os.path.join(OUT, "flat")
    os.makedirs(flat_dir, exist_ok=True)
    for aar in aars():
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
            rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
            package = re.search(r'package="([^"]+)"', manifest)
            package = package.group(1) if package else None
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
            flat = os.path.join(flat_dir, name + ".zip")
            value = digest([aar])
            if has_res and not stamp_ok("res-" + name, value):
                tmp = os.path.join(OUT, "aar-res", name)
                shutil.rmtree(tmp, ignore_errors=True)
                for n in names:
                    if n.startswith("res/") and not n.endswith("/"):
                        z.extract(n, tmp)
                fix_library_res(os.path.join(tmp, "res"))
                run(["aapt2", "compile", "--dir", os.path.join(tmp, "res"), "-o", flat])
                stamp_write("res-" + name, value)
        if package:
            libs.append((package, flat if has_res else None, rtxt))
    return libs


def link(libs):
    app_flat = os.path.join(OUT, "app-res.zip")
    res_files = files_under(RES) if os.path.isdir(RES) else []
    inputs = res_files + files_under(os.path.join(BASE, "src/main/assets")) + [MANIFEST, os.path.join(BASE, "buildtools/stable-ids.txt")] + [l[1] for l in libs if l[1]]
    value = digest(inputs)
    if stamp_ok("link", value) and os.path.exists(os.path.join(OUT, "R.txt")):
        return False
    cmd = ["aapt2", "link", "-o", os.path.join(OUT, "app.ap_"), "-I", FRAMEWORK, "--manifest", MANIFEST,
           "--auto-add-overlay", "--output-text-symbols", os.path.join(OUT, "R.txt"), "--no-version-vectors"]
    stable = os.path.join(BASE, "buildtools/stable-ids.txt")
    if os.path.exists(stable):
        cmd += ["--stable-ids", stable]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for _, flat, _ in libs:
        if flat:
            cmd += ["-R", flat]
    if res_files:
        run(["aapt2", "compile", "--dir", RES, "-o", app_flat])
        cmd += ["-R", app_flat]
    run(cmd)
    stamp_write("link", value)
    return True


# 4. R classes ----------------------------------------------------------------------------------
def parse_rtxt(text):
    """R.txt lines -> {type: {name: value}} with value an int or a list of ints (styleable arrays)."""
    table = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        if kind == "int[]":
            ids = [int(v.strip(), 0) for v in value.strip("{} ").split(",") if v.strip()]
            table.setdefault(typ, {})[name] = ids
        else:
            table.setdefault(typ, {})[name] = int(value, 0)
    return table


def handwritten_styleable(package):
    """The arrays of a hand-written R$styleable.java, which stand in R.styleable of its package."""
    p = os.path.join(SRC, package.replace(".", "/"), "R$styleable.java")
    if not os.path.exists(p):
        return {}
    text = open(p, encoding="utf-8").read()
    return {m.group(1): [int(x) for x in re.findall(r"-?\d+", m.group(2))]
            for m in re.finditer(r"(\w+)\s*=\s*new int\[\]\s*\{([^}]*)\}", text)}


def r_source(package, table):
    lines = [f"package {package};", "", "public final class R {"]
    for typ in sorted(table):
        lines.append(f"  public static final class {typ} {{")
        for name, value in sorted(table[typ].items()):
            if isinstance(value, list):
                lines.append(f"    public static final int[] {name} = {{{', '.join(str(v) for v in value)}}};")
            else:
                lines.append(f"    public static final int {name} = {value};")
        lines.append("  }")
    lines.append("}")
    return "\n".join(lines) + "\n"


def write_r(libs):
    final = parse_rtxt(open(os.path.join(OUT, "R.txt")).read())
    rdir = os.path.join(OUT, "r-src")
    shutil.rmtree(rdir, ignore_errors=True)
    sources = []

    def emit(package, table):
        d = os.path.join(rdir, package.replace(".", "/"))
        os.makedirs(d, exist_ok=True)
        p = os.path.join(d, "R.java")
        open(p, "w").write(r_source(package, table))
        sources.append(p)

    for package in APP_PACKAGES:
        table = {t: dict(v) for t, v in final.items()}
        extra = handwritten_styleable(package)
        if extra:
            table.setdefault("styleable", {}).update(extra)
        emit(package, table)
    done = set(APP_PACKAGES)
    for package, _, rtxt in libs:
        if package in done or not rtxt:
            continue
        done.add(package)
        own = parse_rtxt(rtxt)
        table = {}
        for typ, entries in own.items():
            for name, value in entries.items():
                if typ != "styleable":
                    table.setdefault(typ, {})[name] = final.get(typ, {}).get(name, 0)
                elif isinstance(value, list):
                    table.setdefault(typ, {}).update(library_styleable(final, own, name))
        emit(package, table)
    listfile = os.path.join(OUT, "r-sources.txt")
    open(listfile, "w").write("\n".join(sources))
    rclasses = os.path.join(OUT, "r-classes")
    shutil.rmtree(rclasses, ignore_errors=True)
    run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", rclasses, "@" + listfile])
    for package in done:
        for old in glob.glob(os.path.join(CLASSES, package.replace(".", "/"), "R$*.class")):
            os.remove(old)
    shutil.copytree(rclasses, CLASSES, dirs_exist_ok=True)


def library_styleable(final, own, name):
    """A library's styleable array and its indices, with the final ids (and the dropped framework attrs)."""
    prefix = name + "_"
    attrs = [k[len(prefix):] for k, v in sorted(((k, v) for k, v in own["styleable"].items()
                                                 if k.startswith(prefix) and isinstance(v, int)), key=lambda kv: kv[1])]
    linked = final.get("styleable", {}).get(name, [])
    ids = {}
    for a in attrs:
        index = final.get("styleable", {}).get(prefix + a)
        if isinstance(index, int) and index < len(linked):
            ids[a] = linked[index]
        else:
            ids[a] = NEW_FRAMEWORK_ATTRS.get("android:" + a[len("android_"):], 0) if a.startswith("android_") else 0
    array = sorted(ids.values())
    out = {name: array}
    for a in attrs:
        out[prefix + a] = array.index(ids[a])
    return out


# 5. ViewBinding classes ------------------------------------------------------------------------
WIDGET_PACKAGES = {"View": "android.view", "ViewGroup": "android.view", "ViewStub": "android.view",
                   "SurfaceView": "android.view", "TextureView": "android.view",
                   "WebView": "android.webkit"}


def camel(name, upper):
    parts = [p for p in re.split(r"[_.]", name) if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag):
    if "." in tag:
        return tag
    return WIDGET_PACKAGES.get(tag, "android.widget") + "." + tag


def binding_packages():
    """The package each binding class is imported from in the sources (default: the camcorder one)."""
    found = {}
    pattern = re.compile(r"\b(com\.prilaren\.(?:album|camcorder)\.databinding)\.([A-Z]\w*Binding)\b")
    for path in files_under(SRC):
        if path.endswith((".kt", ".java")):
            for pkg, cls in pattern.findall(open(path, encoding="utf-8", errors="replace").read()):
                found[cls] = pkg
    return found


APP_ROOTS = ("com.prilaren.", "com.velnoza.", "app.")


def app_class_present(fqcn):
    """False for an app view class whose source is left out of the build (or absent): its binding waits for it."""
    if not fqcn.startswith(APP_ROOTS):
        return True
    if not DECLARED:
        decl = re.compile(r"^\s*(?:[\w@]+\s+)*(?:class|object|interface)\s+(\w+)", re.M)
        for path in files_under(SRC):
            if path.endswith((".kt", ".java")):
                text = open(path, encoding="utf-8", errors="replace").read()
                pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
                for name in decl.findall(text):
                    DECLARED.setdefault((pkg.group(1) + "." if pkg else "") + name, os.path.relpath(path, SRC))
    rel = DECLARED.get(fqcn)
    return rel is not None and rel not in LEFT_OUT_SET


DECLARED = {}


def write_bindings():
    layouts = {}
    for p in glob.glob(os.path.join(RES, "layout*", "*.xml")):
        layouts.setdefault(os.path.basename(p)[:-4], []).append(p)
    value = digest(sum(layouts.values(), [])) + hashlib.sha1("\n".join(sorted(LEFT_OUT_SET)).encode()).hexdigest()
    bdir = GEN
    if stamp_ok("bindings", value) and os.path.isdir(bdir):
        return
    shutil.rmtree(bdir, ignore_errors=True)
    packages = binding_packages()
    existing = {os.path.basename(p)[:-5] for p in glob.glob(os.path.join(SRC, "com/prilaren/*/databinding/*.java"))}
    for name, paths in sorted(layouts.items()):
        cls = camel(name, True) + "Binding"
        if cls in existing:
            continue
        pkg = packages.get(cls, "com.prilaren.camcorder.databinding")
        views = {}
        root_tag = None
        merge = False
        for p in sorted(paths, key=len):
            root = ET.parse(p).getroot()
            if root.get("{http://schemas.android.com/tools}viewBindingIgnore") == "true":
                views = None
                break
            if root_tag is None:
                merge = root.tag == "merge"
                root_tag = "android.view.View" if merge else view_class(root.tag)
            for el in root.iter():
                rid = el.get(ANDROID_NS + "id")
                if not rid or not rid.startswith("@+id/") and not rid.startswith("@id/"):
                    continue
                idname = rid.split("/", 1)[1]
                if el.tag == "fragment":
                    continue
                if el.tag == "include":
                    inc = el.get("layout", "").split("/")[-1]
                    views.setdefault(idname, (camel(inc, True) + "Binding", True))
                else:
                    views.setdefault(idname, (view_class(el.tag), False))
        if views is None or not all(app_class_present(t) for t, inc in list(views.values()) + [(root_tag, False)] if not inc):
            continue
        d = os.path.join(bdir, pkg.replace(".", "/"))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, cls + ".java"), "w").write(binding_source(pkg, cls, name, root_tag, merge, views))
    stamp_write("bindings", value)


def binding_source(pkg, cls, layout, root_type, merge, views):
    fields, args, assigns, finds = [], [], [], []
    for idname, (typ, is_include) in sorted(views.items()):
        field = camel(idname, False)
        fields.append(f"  public final {typ} {field};")
        args.append(f"{typ} {field}")
        assigns.append(f"    this.{field} = {field};")
        if is_include:
            finds.append(f"    View {field}View = bindingRoot.findViewById(R.id.{idname});\n"
                         f"    if ({field}View == null) throw missing(bindingRoot, R.id.{idname});\n"
                         f"    {typ} {field} = {typ}.bind({field}View);")
        else:
            finds.append(f"    {typ} {field} = bindingRoot.findViewById(R.id.{idname});\n"
                         f"    if ({field} == null) throw missing(bindingRoot, R.id.{idname});")
    ctor_args = ", ".join([f"{root_type} bindingRoot"] + args)
    names = ", ".join(["(" + root_type + ") bindingRoot"] + [camel(i, False) for i in sorted(views)])
    if merge:
        inflate = (f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{\n"
                   f"    if (parent == null) throw new NullPointerException(\"parent\");\n"
                   f"    inflater.inflate(R.layout.{layout}, parent);\n"
                   f"    return bind(parent);\n  }}\n")
    else:
        inflate = (f"  public static {cls} inflate(LayoutInflater inflater) {{\n"
                   f"    return inflate(inflater, null, false);\n  }}\n\n"
                   f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{\n"
                   f"    View root = inflater.inflate(R.layout.{layout}, parent, false);\n"
                   f"    if (attachToParent) parent.addView(root);\n"
                   f"    return bind(root);\n  }}\n")
    nl = "\n"
    return f"""package {pkg};

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.velnoza.oldreel.dv.cn.R;

/** Generated by buildtools/android_build.py from res/layout/{layout}.xml. */
public final class {cls} implements ViewBinding {{
  private final {root_type} bindingRoot;
{nl.join(fields)}

  private {cls}({ctor_args}) {{
    this.bindingRoot = bindingRoot;
{nl.join(assigns)}
  }}

  @Override
  public {root_type} getRoot() {{
    return bindingRoot;
  }}

{inflate}
  public static {cls} bind(View bindingRoot) {{
{nl.join(finds)}
    return new {cls}({names});
  }}

  private static NullPointerException missing(View bindingRoot, int id) {{
    return new NullPointerException("Missing required view with ID: " + bindingRoot.getResources().getResourceName(id));
  }}
}}
"""


def main():
    os.makedirs(OUT, exist_ok=True)
    sync_sources()
    unpack_classes()
    libs = library_resources()
    if link(libs) or not glob.glob(os.path.join(CLASSES, "com/velnoza/oldreel/dv/cn/R.class")) \
            or not os.path.isdir(os.path.join(OUT, "r-classes")):
        write_r(libs)
    write_bindings()


main()
