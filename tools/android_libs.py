#!/usr/bin/env python3
"""Makes the Android libraries (AARs) that app.xml depends on usable by Maven and by aapt.

Maven puts no AAR on a class path, and the POMs that Gradle publishes name AAR dependencies
without a type. For every AAR reached from app.xml's dependencies this script stores the AAR's
classes.jar (with its libs/*.jar) as the artifact's jar in the local Maven repository, so that
Maven resolves the tree as plain jars. It then compiles src/main/res together with the libraries'
resources with aapt into target/android/resources.ap_ and writes the libraries' R classes into
target/generated-sources/android-r. The ids of the checked-in R classes are kept through a
public.xml made from them.

Usage: android_libs.py <app.xml> <local repository> <remote repository URL>
"""
import io
import os
import re
import shutil
import subprocess
import sys
import urllib.request
import xml.etree.ElementTree as ET
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = 0x01010647  # android.R.attr.lStar
# Groups that publish plain JVM jars only: their trees hold no AAR.
JVM_GROUPS = ("org.jetbrains", "com.squareup", "com.google.guava", "com.google.errorprone",
              "org.checkerframework", "com.google.code", "javax.", "junit", "org.hamcrest",
              "org.ow2", "org.bouncycastle", "com.google.auto", "com.almworks", "com.ibm.icu",
              "org.jspecify", "com.google.j2objc", "org.robolectric", "com.google.protobuf",
              "org.apache", "org.conscrypt", "com.google.dagger:dagger:", "org.jacoco")
# Packages of the project's own modules that read resources through an R class of their own.
OWN_R_PACKAGES = ["com.calvolin.imageedit"]
# Checked-in R classes whose ids the resource apk must keep.
CHECKED_IN_R = ["src/main/java/com/gartadex/lr/R.java",
                "src/main/java/org/lasque/tusdkpulse/geev2/resource/R.java"]


def strip(tag):
    return tag.split("}", 1)[-1]


def child(node, name):
    for c in node:
        if strip(c.tag) == name:
            return c
    return None


def text(node, name, default=""):
    c = child(node, name) if node is not None else None
    return (c.text or "").strip() if c is not None and c.text else default


def fetch(url, dest):
    if os.path.exists(dest):
        return True
    try:
        with urllib.request.urlopen(url, timeout=60) as r:
            data = r.read()
    except Exception:
        return False
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    tmp = dest + ".part"
    with open(tmp, "wb") as f:
        f.write(data)
    os.replace(tmp, dest)
    return True


def exists_remote(url):
    try:
        req = urllib.request.Request(url, method="HEAD")
        with urllib.request.urlopen(req, timeout=60):
            return True
    except Exception:
        return False


class Repo:
    def __init__(self, root, remote):
        self.root = root
        self.remote = remote.rstrip("/")
        self.poms = {}

    def path(self, g, a, v, ext):
        return os.path.join(self.root, g.replace(".", "/"), a, v, "%s-%s.%s" % (a, v, ext))

    def url(self, g, a, v, ext):
        return "%s/%s/%s/%s/%s-%s.%s" % (self.remote, g.replace(".", "/"), a, v, a, v, ext)

    def pom(self, g, a, v):
        key = (g, a, v)
        if key not in self.poms:
            p = self.path(g, a, v, "pom")
            if not fetch(self.url(g, a, v, "pom"), p):
                self.poms[key] = None
                return None
            # Dependencies typed aar would stay off the class path: they become plain jars; exact
            # ranges become plain versions.
            s = open(p, encoding="utf-8").read()
            t = re.sub(r"\s*<type>aar</type>", "", s)
            t = re.sub(r"<version>\[([^,\]]+)\]</version>", r"<version>\1</version>", t)
            if t != s:
                with open(p, "w", encoding="utf-8") as f:
                    f.write(t)
            self.poms[key] = ET.fromstring(t)
        return self.poms[key]

    def properties(self, node):
        """Properties of a POM and its parents."""
        props = {}
        chain = []
        while node is not None:
            chain.append(node)
            parent = child(node, "parent")
            node = None
            if parent is not None:
                node = self.pom(text(parent, "groupId"), text(parent, "artifactId"),
                                text(parent, "version"))
        for n in reversed(chain):
            ps = child(n, "properties")
            if ps is not None:
                for c in ps:
                    props[strip(c.tag)] = (c.text or "").strip()
        first = chain[0]
        parent = child(first, "parent")
        props["project.version"] = text(first, "version") or text(parent, "version")
        props["project.groupId"] = text(first, "groupId") or text(parent, "groupId")
        return props


def resolve(value, props):
    for _ in range(5):
        value = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), value)
    if value.startswith("["):
        value = value.strip("[]()").split(",")[0]
    return value if "$" not in value else ""


def dependencies(node, props, scopes):
    deps = child(node, "dependencies")
    for d in (deps if deps is not None else []):
        if text(d, "optional") == "true" or text(d, "scope", "compile") not in scopes:
            continue
        yield (resolve(text(d, "groupId"), props), resolve(text(d, "artifactId"), props),
               resolve(text(d, "version"), props), text(d, "scope", "compile"))


def jvm_only(g, a):
    return any((g + ":" + a + ":").startswith(p) for p in JVM_GROUPS)


def aar_to_jar(aar, jar):
    tmp = jar + ".part"
    seen = set()
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == "classes.jar" or
                 (n.startswith("libs/") and n.endswith(".jar"))]
        for name in inner:
            with zipfile.ZipFile(io.BytesIO(z.read(name))) as j:
                for e in j.infolist():
                    if e.filename not in seen and not e.filename.endswith("/"):
                        seen.add(e.filename)
                        out.writestr(e, j.read(e))
    os.replace(tmp, jar)


def walk(app, repo):
    """Seeds a jar for every AAR reached from the app's dependencies; returns the AAR files."""
    props = repo.properties(app)
    pins = {}
    dm = child(app, "dependencyManagement")
    if dm is not None:
        for d in child(dm, "dependencies"):
            pins[(resolve(text(d, "groupId"), props), resolve(text(d, "artifactId"), props))] = \
                resolve(text(d, "version"), props)
    queue = []
    for g, a, v, _ in dependencies(app, props, ("compile", "provided", "runtime", "test")):
        queue.append((g, a, pins.get((g, a), v)))
    seen = set()
    aars = {}
    while queue:
        g, a, v = queue.pop()
        if (g, a, v) in seen or not v or jvm_only(g, a):
            continue
        seen.add((g, a, v))
        node = repo.pom(g, a, v)
        if node is None:
            print("android_libs: no POM for %s:%s:%s" % (g, a, v))
            continue
        packaging = text(node, "packaging", "jar")
        jar, aar = repo.path(g, a, v, "jar"), repo.path(g, a, v, "aar")
        if packaging == "aar" or (packaging != "pom" and os.path.exists(aar)) or (
                packaging != "pom" and not os.path.exists(jar)
                and not exists_remote(repo.url(g, a, v, "jar"))
                and exists_remote(repo.url(g, a, v, "aar"))):
            if not fetch(repo.url(g, a, v, "aar"), aar):
                sys.exit("android_libs: cannot fetch %s:%s:%s aar" % (g, a, v))
            if not os.path.exists(jar):
                aar_to_jar(aar, jar)
            aars.setdefault((g, a), []).append((v, aar))
        p = repo.properties(node)
        for dg, da, dv, _ in dependencies(node, p, ("compile", "runtime")):
            queue.append((dg, da, pins.get((dg, da), dv)))
    return aars


def version_key(v):
    return [int(x) if x.isdigit() else x for x in re.split(r"[.-]", v)]


def extract(aars, out):
    """Unpacks each library's res/ and R.txt once; returns (res dirs, packages)."""
    res_dirs, packages = [], []
    for (g, a), versions in sorted(aars.items()):
        v, aar = max(versions, key=lambda x: version_key(x[0]))
        d = os.path.join(out, "libs", "%s_%s" % (g, a))
        stamp = os.path.join(d, "version")
        if not (os.path.exists(stamp) and open(stamp).read() == v):
            shutil.rmtree(d, ignore_errors=True)
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                        z.extract(n, d)
            clean_res(os.path.join(d, "res"))
            with open(stamp, "w") as f:
                f.write(v)
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
            if m:
                packages.append(m.group(1))
        if os.path.isdir(os.path.join(d, "res")):
            res_dirs.append(os.path.join(d, "res"))
    return res_dirs, packages


def clean_res(res):
    """Drops what the API 29 framework-res.apk that aapt links against does not know."""
    if not os.path.isdir(res):
        return
    for sub in os.listdir(res):
        m = re.search(r"-v(\d+)$", sub)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, sub))
            continue
        for dirpath, _, files in os.walk(os.path.join(res, sub)):
            for f in files:
                if f.endswith(".xml"):
                    p = os.path.join(dirpath, f)
                    s = open(p, encoding="utf-8").read()
                    t = re.sub(r'\s+android:lStar="[^"]*"', "", s)
                    t = re.sub(r'<item name="android:lStar">[^<]*</item>', "", t)
                    t = re.sub(r'<attr name="android:lStar"\s*/>', "", t)
                    t = re.sub(r'<id name="', '<item type="id" name="', t)
                    if t != s:
                        open(p, "w", encoding="utf-8").write(t)


def defined_resources(res):
    """(type, name) of every resource that src/main/res defines."""
    found = set()
    if not os.path.isdir(res):
        return found
    for sub in os.listdir(res):
        rtype = sub.split("-")[0]
        for f in os.listdir(os.path.join(res, sub)):
            p = os.path.join(res, sub, f)
            if rtype == "values":
                root = ET.parse(p).getroot()
                for item in root:
                    kind = strip(item.tag)
                    if kind == "public":
                        continue
                    if kind == "item":
                        kind = item.get("type")
                    elif kind.endswith("-array"):
                        kind = "array"
                    elif kind == "declare-styleable":
                        continue
                    found.add((kind, item.get("name")))
                    for sub_item in item.iter():
                        if sub_item.get("{http://schemas.android.com/apk/res/android}id", "").startswith("@+id/"):
                            found.add(("id", sub_item.get("{http://schemas.android.com/apk/res/android}id")[5:]))
            else:
                found.add((rtype, f.split(".")[0]))
                if f.endswith(".xml"):
                    for m in re.finditer(r'"@\+id/([A-Za-z0-9_]+)"', open(p, encoding="utf-8").read()):
                        found.add(("id", m.group(1)))
    return found


def write_public(base, out):
    """public.xml that gives the resources defined here the ids the checked-in R classes hold."""
    defined = defined_resources(os.path.join(base, "src/main/res"))
    entries = {}
    for r in CHECKED_IN_R:
        rtype = None
        for line in open(os.path.join(base, r), encoding="utf-8"):
            m = re.search(r"static final class (\w+)", line)
            if m:
                rtype = m.group(1)
            m = re.search(r"public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
            if m and rtype and (rtype, m.group(1)) in defined:
                entries.setdefault((rtype, m.group(1)), m.group(2))
    d = os.path.join(out, "public-res", "values")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (t, n), i in sorted(entries.items(), key=lambda e: e[1]):
            f.write('  <public type="%s" name="%s" id="%s"/>\n' % (t, n, i))
        f.write("</resources>\n")
    return os.path.join(out, "public-res")


def restore_lstar(gen):
    """Puts android:lStar (API 31, unknown to the API 29 framework-res.apk) back into the
    ColorStateListItem styleable, which androidx.core reads at run time on newer SDKs."""
    for dirpath, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(dirpath, f)
            s = open(p, encoding="utf-8").read()
            m = re.search(r"(int\[\] ColorStateListItem = \{)([^}]*)\}", s)
            if not m or "ColorStateListItem_android_lStar" in s:
                continue
            ids = [x.strip() for x in m.group(2).split(",") if x.strip()]
            at = len([i for i in ids if int(i, 16) < LSTAR])
            ids.insert(at, "0x%08x" % LSTAR)
            s = s[:m.start(2)] + "\n            " + ", ".join(ids) + "\n        " + s[m.end(2):]
            s = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);",
                       lambda n: n.group(1) + str(int(n.group(2)) + (int(n.group(2)) >= at)) + ";", s)
            s = s.replace("public static final int[] ColorStateListItem =",
                          "public static final int ColorStateListItem_android_lStar = %d;\n"
                          "        public static final int[] ColorStateListItem =" % at)
            open(p, "w", encoding="utf-8").write(s)


def main():
    app_xml, local, remote = sys.argv[1], sys.argv[2], sys.argv[3]
    base = os.path.dirname(os.path.abspath(app_xml))
    out = os.path.join(base, "target", "android")
    repo = Repo(local, remote)
    aars = walk(ET.parse(app_xml).getroot(), repo)
    res_dirs, packages = extract(aars, out)
    public = write_public(base, out)
    gen = os.path.join(base, "target", "generated-sources", "android-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(base, "src/main/res"), "-S", public]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        # Model files stay uncompressed, as the app's model loader maps them from the package.
        cmd += ["-A", assets, "-0", "tflite"]
    packages = sorted(set(packages + OWN_R_PACKAGES) - {"com.gartadex.lr"})
    cmd += ["-F", os.path.join(out, "resources.ap_"), "-m", "-J", gen,
            "--output-text-symbols", out, "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    restore_lstar(gen)
    # The app's own R class is checked in.
    os.remove(os.path.join(gen, "com", "gartadex", "lr", "R.java"))
    shutil.rmtree(os.path.join(gen, "org", "lasque", "tusdkpulse", "geev2", "resource"),
                  ignore_errors=True)


if __name__ == "__main__":
    main()
