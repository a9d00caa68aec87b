#!/usr/bin/env python3
"""Build step (run by Maven before compile): unpacks the AAR dependencies, links the resources with
Debian's aapt into R classes and target/resources.ap_, and writes Robolectric's test_config.properties.

Usage: android_resources.py AAR_DIR GENERATED_R_DIR CONFIG_DIR (from the project's root)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.synovia.greenscreenpro'
LIBRARY_PACKAGE = 'com.daasuu.gpuv'

aar_dir, r_dir, config_dir = (os.path.abspath(a) for a in sys.argv[1:4])
target = os.path.abspath('target')
classes = os.path.join(target, 'classes')
resource_apk = os.path.join(target, 'resources.ap_')

packages = [LIBRARY_PACKAGE]
resource_dirs = [os.path.abspath('src/main/res')]
for name in sorted(os.listdir(aar_dir)):
    if not name.endswith('.aar'):
        continue
    unpacked = os.path.join(aar_dir, name[:-4])
    shutil.rmtree(unpacked, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        aar.extractall(unpacked)
    jars = [os.path.join(unpacked, 'classes.jar')]
    libs = os.path.join(unpacked, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as classes_jar:
                classes_jar.extractall(classes)
    with open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8') as manifest:
        packages.append(re.search(r'package="([^"]+)"', manifest.read()).group(1))
    res = os.path.join(unpacked, 'res')
    if not os.path.isdir(res):
        continue
    # aapt v1 can't read <id name="x"/>: write it the old way.
    for folder, _, files in os.walk(res):
        for xml in files:
            path = os.path.join(folder, xml)
            if folder.split(os.sep)[-1].startswith('values') and xml.endswith('.xml'):
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                fixed = re.sub(r'<id name=', '<item type="id" name=', text)
                if fixed != text:
                    with open(path, 'w', encoding='utf-8') as f:
                        f.write(fixed)
    resource_dirs.append(res)

os.makedirs(r_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK_RES,
           '--extra-packages', ':'.join(p for p in packages if p != APP_PACKAGE),
           '-J', r_dir, '-F', resource_apk]
for res in resource_dirs:
    command += ['-S', res]
subprocess.run(command, check=True)

config = os.path.join(config_dir, 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
    f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
    f.write('android_merged_assets=%s\n' % os.path.abspath('src/main/assets'))
    f.write('android_resource_apk=%s\n' % resource_apk)
    f.write('android_custom_package=%s\n' % APP_PACKAGE)
