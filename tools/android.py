#!/usr/bin/env python3
"""Android build step, run by Maven in generate-sources.

Unpacks each AAR that maven-dependency-plugin copied into target/aars (its classes into target/classes),
compiles the app's and the AARs' resources with Debian's aapt2, links them against Debian's framework-res.apk
with the committed com.zenbefen.android.jinhua.R ids kept stable, writes the R classes of every package the code
imports into target/generated-sources/r and the resource apk plus Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.zenbefen.android.jinhua"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")
# R packages that the code imports, besides the app's own (committed) R
EXTRA = [
    "com.zenbefen.android.facroty.mixliststyle1",
    "com.zenbefen.android.factory",
    "com.zenbefen.android.factory.compcolumnbarstyle6",
    "com.zenbefen.android.factory.modappsstyle2",
    "com.zenbefen.android.factory.modcontributestyle1",
    "com.zenbefen.android.factory.modlistcontainer",
    "com.zenbefen.android.factory.modspotbase",
    "com.zenbefen.android.factory.modspotstyle2",
    "com.zenbefen.android.factory.modspotstyle6",
    "com.zenbefen.android.factory.modvodbase",
    "com.zenbefen.android.factory.modxingxiustyle2",
    "com.zenbefen.android.factory.slider1",
    "com.zenbefen.android.factory.xxlivebase",
]
# AARs built on the old support library's appcompat-v7, rewritten to androidx by Jetifier (tools/Jetify.java, on the
# class path that Maven passes as the first argument) before they are unpacked
JETIFY = ("com.yalantis.ucrop",)


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd[:3]), r.stdout, r.stderr))


def unpack_aars():
    """Classes into target/classes; returns [(package, res dir)]."""
    out, libs = [], []
    classes = os.path.join(T, "classes")
    folder = os.path.join(T, "aars")
    for name in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if not name.endswith(".aar"):
            continue
        jetify = name.startswith(JETIFY)
        dest = os.path.join(T, "aar", ("androidx-" if jetify else "") + name[:-4])
        if not os.path.isdir(dest):
            aar = os.path.join(folder, name)
            if jetify:
                run("java", "-cp", sys.argv[1], os.path.join(ROOT, "tools", "Jetify.java"), aar, dest + ".aar")
                aar = dest + ".aar"
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libdir = os.path.join(dest, "libs")
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF")])
        with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(dest, "res")
        out.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
    return out


def stable_ids(path):
    """aapt2 --stable-ids lines from the committed R.java, so that its numeric ids hold."""
    lines, kind = [], None
    with open(os.path.join(ROOT, "src/main/java/com/zenbefen/android/jinhua/R.java"), encoding="utf-8") as f:
        for line in f:
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.search(r"static int (\w+) = (\d+);", line)
            if m:
                lines.append("%s:%s/%s = 0x%08x" % (APP, kind, m.group(1), int(m.group(2))))
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    aars = unpack_aars()
    flat = os.path.join(T, "flat")
    shutil.rmtree(flat, ignore_errors=True)
    os.makedirs(flat)
    app_flat = os.path.join(flat, "app.zip")
    run(AAPT2, "compile", "--dir", os.path.join(ROOT, "src/main/res"), "-o", app_flat)
    overlays = []
    for package, res in aars:
        if res:
            overlays += ["-R", os.path.join(flat, package + ".zip")]
            run(AAPT2, "compile", "--dir", res, "-o", overlays[-1])
    ids = os.path.join(T, "stable-ids.txt")
    stable_ids(ids)
    java = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    apk = os.path.join(T, "app-resources.apk")
    packages = EXTRA + sorted({p for p, _ in aars})
    cmd = [AAPT2, "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "-o", apk, "--java", java,
           "--custom-package", "com.zenbefen.android.generated", "--extra-packages", ":".join(packages),
           "--stable-ids", ids, "--auto-add-overlay", app_flat] + overlays
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    run(*cmd)
    shutil.rmtree(os.path.join(java, "com/zenbefen/android/generated"))
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=%s\n" % (MANIFEST, apk, ASSETS, APP))


if __name__ == "__main__":
    main()
