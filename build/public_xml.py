"""Writes a values/public.xml that pins each resource the res folders define to its id in R.java.

Usage: public_xml.py R.java OUT.xml RES_DIR...
A resource is defined by a file under res/<type>/, a name= in res/values*/*.xml, or an @+id/ in any XML.
Only those that R.java lists are pinned (a style's dots are underscores in R.java).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'integer': 'integer', 'bool': 'bool', 'string-array': 'array', 'array': 'array',
               'integer-array': 'array', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}


def r_ids(path):
    ids, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def defined(res_dir):
    found = set()
    for folder in sorted(os.listdir(res_dir)):
        base = folder.split('-')[0]
        path = os.path.join(res_dir, folder)
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            if base == 'values':
                root = ET.parse(file).getroot()
                for el in root:
                    kind = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag)
                    if kind and el.get('name') and ':' not in el.get('name'):
                        found.add((kind, el.get('name')))
                    if el.tag == 'declare-styleable':
                        for attr in el.iter('attr'):
                            if ':' not in attr.get('name', ':'):
                                found.add(('attr', attr.get('name')))
            else:
                found.add((base, name.split('.')[0]))
            if name.endswith('.xml'):
                for new_id in re.findall(r'@\+id/(\w+)', open(file, encoding='utf-8').read()):
                    found.add(('id', new_id))
    return found


def main(r_java, out, *res_dirs):
    ids = r_ids(r_java)
    found = set()
    for res_dir in res_dirs:
        if os.path.isdir(res_dir):
            found |= defined(res_dir)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind, name in sorted(found):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            if kind == 'id':
                lines.append('  <item type="id" name="%s"/>' % name)
            lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, name, ids[key]))
    lines.append('</resources>')
    with open(out, 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


main(*sys.argv[1:])
